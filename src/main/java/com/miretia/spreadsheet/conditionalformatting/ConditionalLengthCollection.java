/*
 * Holds the ConditionalLength points of a DataBarCondition, two by default; getMinimum and
 * getMaximum read the first and last entries. The generic base creates the items lazily through
 * newItem and copies them through copyItem.
 */
package com.miretia.spreadsheet.conditionalformatting;

public final class ConditionalLengthCollection extends ConditionalObjectCollectionGeneric<ConditionalLength> {

    private DataBarCondition condition;

    public DataBarCondition getDataBarCondition() {
        return condition;
    }

    private void setDataBarCondition(DataBarCondition condition) {
        this.condition = condition;
    }

    ConditionalLengthCollection(DataBarCondition dataBarCondition) {
        // Two slots: index 0 is the minimum and index 1 is the maximum.
        super(2);
        this.setDataBarCondition(dataBarCondition);
    }

    ConditionalLengthCollection(ConditionalLengthCollection collection, DataBarCondition dataBarCondition) {
        super(collection);
        this.setDataBarCondition(dataBarCondition);
    }

    public ConditionalLength getMinimum() {
        return (ConditionalLength) this.get(0);
    }

    /**
     * Reads index size() - 1, so it returns the last point whatever the size; both getters create
     * their item on first access.
     */
    public ConditionalLength getMaximum() {
        return (ConditionalLength) this.get(this.size() - 1);
    }

    @Override
    protected FormatCondition getConditionInternal() {
        return this.getDataBarCondition();
    }

    protected ConditionalLength createLength(int index) {
        return new ConditionalLength(index, this);
    }

    protected ConditionalLength copyLength(ConditionalLength conditionalLength) {
        return new ConditionalLength(conditionalLength, this);
    }

    @Override
    protected ConditionalLength copyItem(ConditionalLength conditionalObject) {
        return this.copyLength((ConditionalLength) conditionalObject);
    }

    @Override
    protected ConditionalLength newItem(int index) {
        return this.createLength(index);
    }

    @Override
    public FormatCondition getCondition() {
        return this.getDataBarCondition();
    }
}
