package com.miretia.spreadsheet.calculationengine;

import com.miretia.spreadsheet.internal.calculationengine.CalculationFlags;

import java.util.EnumSet;

/**
 * Represents options for spreadsheet calculation.
 */
public final class CalculationOptions
{
    /**
     * The default iteration limit.
     */
    public static final int DEFAULT_MAXIMUM_ITERATIONS = 100;

    /**
     * The default maximum change value.
     */
    public static final double DEFAULT_MAXIMUM_CHANGE = 0.001;

    /**
     * Creates a new instance of the {@link CalculationOptions} class.
     * @return A new instance of the {@link CalculationOptions} class.
     */
    public static CalculationOptions create()
    {
        return new CalculationOptions();
    }

    /**
     * Repeats DEFAULT_MAXIMUM_ITERATIONS as a literal, so the two must be changed together.
     */
    private int maximumIterations = 100;

    /**
     * Repeats DEFAULT_MAXIMUM_CHANGE as a literal, so the two must be changed together.
     */
    private double maximumChange = 0.001;

    private boolean enableIterativeCalculation;

    /**
     * Starts as an empty set rather than null.
     */
    private EnumSet<CalculationFlags> calculationFlags = EnumSet.noneOf(CalculationFlags.class);

    /**
     * Gets the calculation flags.
     * @return The calculation flags.
     */
    public EnumSet<CalculationFlags> getCalculationFlags() {
        // Returns the stored set itself, so changes to it alter these options.
        return calculationFlags;
    }

    /**
     * Sets the calculation flags.
     * @param calculationFlags The calculation flags.
     */
    public void setCalculationFlags(EnumSet<CalculationFlags> calculationFlags) {
        // Stores the given set as is; null is not rejected here.
        this.calculationFlags = calculationFlags;
    }

    /**
     * Private, so instances are only created through create().
     */
    private CalculationOptions()
    {
    }

    /**
     * Gets a value indicating whether circular references should be enumerated iteratively.
     * Defaults to {@code false}.
     * @return A value indicating whether circular references should be enumerated iteratively.
     */
    public boolean isEnableIterativeCalculation()
    {
        return this.enableIterativeCalculation;
    }

    public void setEnableIterativeCalculation(boolean value)
    {
        this.enableIterativeCalculation = value;
    }

    /**
     * Gets the maximum number of iterations.
     * @return The maximum number of iterations.
     */
    public int getMaximumIterations()
    {
        return this.maximumIterations;
    }

    /**
     * Sets the maximum number of iterations.
     * @param value The maximum number of iterations.
     */
    public void setMaximumIterations(int value)
    {
        // Both bounds are inclusive, so zero and 32767 are accepted.
        if (value < 0 || value > 32767)
        {
            throw new IllegalArgumentException("MaximumIterations value must be between 0 and 32767.");
        }
        this.maximumIterations = value;
    }

    /**
     * Gets the maximum change.
     * @return The maximum change.
     */
    public double getMaximumChange()
    {
        return this.maximumChange;
    }

    /**
     * Sets the maximum change.
     * @param value The maximum change.
     */
    public void setMaximumChange(double value)
    {
        // Only negatives are rejected; zero passes, and so does NaN, because NaN < 0 is false.
        if (value < 0)
        {
            throw new IllegalArgumentException("MaximumChange cannot be a negative.");
        }
        this.maximumChange = value;
    }
}
