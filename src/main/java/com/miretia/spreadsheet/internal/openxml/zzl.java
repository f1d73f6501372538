/*
 * Bundles a conditional format rule with its priority and an id. The private setters are called
 * only from the constructor, so the three values are fixed once an instance is built and are read
 * back through the three getters; toString joins them under Locale.ROOT.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.spreadsheet.conditionalformatting.ConditionalFormatRule;

import java.util.Locale;

final class zzl {
    private ConditionalFormatRule rule;
    private int priority;
    private String id;

    public ConditionalFormatRule zzaInternal() {
        return rule;
    }

    private void setRule(ConditionalFormatRule value) {
        rule = value;
    }

    public int zzbInternal() {
        return priority;
    }

    private void setPriority(int value) {
        priority = value;
    }

    public String zzcInternal() {
        return id;
    }

    private void setId(String value) {
        id = value;
    }

    public zzl(ConditionalFormatRule theRule, int thePriority, String theId) {
        setRule(theRule);
        setPriority(thePriority);
        setId(theId);
    }

    @Override
    public String toString() {
        String format = "Rule = %1$s, Priority = %2$s, Id = %3$s";

        return String.format(Locale.ROOT, format, zzaInternal(), zzbInternal(), zzcInternal());
    }
}
