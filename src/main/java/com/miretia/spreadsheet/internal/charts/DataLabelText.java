package com.miretia.spreadsheet.internal.charts;

/**
 * Data label holding literal text or a formula as its content.
 */
public final class DataLabelText extends AbstractDataLabel {

    private String text;

    private String formula;

    public String getText() {
        return this.text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public String getFormula() {
        return this.formula;
    }

    public void setFormula(final String formula) {
        this.formula = formula;
    }

    /**
     * Copies the shared label settings first, then text and formula only when the target is also a
     * DataLabelText; other targets receive just the base fields.
     */
    @Override
    public void copyTo(final AbstractDataLabel target) {
        super.copyTo(target);
        if (target instanceof DataLabelText) {
            final DataLabelText clone = (DataLabelText) target;
            clone.setText(this.getText());
            clone.setFormula(this.getFormula());
        }
    }
}
