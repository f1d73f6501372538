package com.miretia.internal.calculationengine;

import com.miretia.internal.core.collections.zzs;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzo;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Represents an expression parser.
 */
@SuppressWarnings("ReturnOfCollectionOrArrayField")
public abstract class zzb
{
    /**
     * Default parser locale. Array and function printing also use it for separators, and literal
     * printing uses it for formatting.
     */
    public static final Locale zzaInternal = Locale.ROOT;

    /**
     * Keys compare case-insensitively, so adding a name that differs from an existing one only by
     * case replaces that function.
     */
    protected final Map<String, zzg> zzbInternal = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    private Locale locale;

    /**
     * Gets a locale.
     */
    public final Locale zzaInternal()
    {
        return this.locale;
    }
    private void setLocale(Locale value)
    {
        this.locale = value;
    }

    /**
     * Initializes a new instance of the {@link ExpressionParser} class with
     * the default {@link ExpressionParser#DEFAULT_LOCALE locale}.
     */
    protected zzb()
    {
        this(zzaInternal);
    }

    /**
     * Initializes a new instance of the {@link ExpressionParser} class with
     * the specified property values.
     *
     * @param locale A locale.
     */
    protected zzb(Locale locale)
    {
        if (locale == null)
        {
            // A null locale throws NullPointerException with the message "culture", unlike the
            // IllegalArgumentException used for names.
            throw new NullPointerException("culture");
        }

        this.setLocale(locale);
        // The separator comes from the locale at construction time. A later setListSeparator call
        // overrides it.
        this.listSeparator = zzo.zzbInternal(locale);
    }

    private String listSeparator;

    /**
     * Gets the list separator.
     */
    public final String zzbInternal()
    {
        return this.listSeparator;
    }
    /**
     * Sets the list separator.
     *
     * @param value The list separator; must not be null or empty.
     */
    public final void setListSeparator(String value)
    {
        // Null or empty separators are rejected, so the getter never returns an empty separator
        // once it is set through here.
        if (zzaw.zzaInternal(value))
        {
            // A null or empty separator throws, leaving the current separator unchanged.
            throw new IllegalArgumentException("Argument cannot be null or empty.");
        }

        this.listSeparator = value;
    }

    /**
     * A lazily built, locale-sorted cache of the function names. It is null until first requested
     * and reset whenever a function is added.
     */
    private zzs<String> functionNames;

    /**
     * Gets all function names in the parser, sorted by the parser locale.
     */
    public final zzs<String> getFunctionNames()
    {
        if (this.functionNames == null)
        {
            // A snapshot of the map's keys; the map itself is not changed by sorting.
            String[] functionNames = new String[this.zzbInternal.size()];
            this.zzbInternal.keySet().toArray(functionNames);

            // The names are sorted with a locale-aware comparer, not in the map's case-insensitive
            // order.
            Arrays.sort(functionNames, com.miretia.internal.core.zza.zzd.zzaInternal(this.zzaInternal(), true));

            // The cached list is shared by every caller until the next add clears it.
            this.functionNames = new zzs<>(functionNames);
        }

        return this.functionNames;
    }

    /**
     * Parses a specified expression.
     *
     * @param expression An expression to parse.
     * @param context An expression context.
     * @return Returns an expression.
     */
    public abstract com.miretia.internal.calculationengine.expressions.zzd zzaInternal(String expression, zza context);

    /**
     * Adds a function with a fixed number of parameters to a parser.
     *
     * @param name The function name.
     * @param parameterCount The required number of parameters.
     * @param function A method that implements function operation.
     */
    public final void zzaInternal(String name, int parameterCount, zzf function)
    {
        // A fixed count means the minimum and the maximum are the same.
        zzaInternal(name, parameterCount, parameterCount, function, false);
    }

    /**
     * Adds a function to a parser.
     *
     * @param name The function name.
     * @param minParameterCount The minimum number of parameters.
     * @param maxParameterCount The maximum number of parameters.
     * @param function A method that implements function operation.
     */
    public final void zzaInternal(String name, int minParameterCount, int maxParameterCount, zzf function)
    {
        zzaInternal(name, minParameterCount, maxParameterCount, function, false);
    }

    /**
     * Adds a function to a parser.
     *
     * @param name The function name.
     * @param minParameterCount The minimum number of parameters.
     * @param maxParameterCount The maximum number of parameters.
     * @param function A method that implements function operation.
     * @param parsesParameters <code>true</code> if the function parses its
     * parameters, <code>false</code> otherwise.
     */
    public final void zzaInternal(String name, int minParameterCount, int maxParameterCount, zzf function, boolean parsesParameters)
    {
        // A null or empty name is rejected before the cache is cleared, so a failed add leaves the
        // cache as it was.
        if (zzaw.zzaInternal(name))
        {
            throw new IllegalArgumentException("Argument cannot be null or empty.");
        }

        // The cache must be cleared so the next getFunctionNames call includes the new or replaced
        // name.
        this.functionNames = null;
        // TreeMap keeps the existing key on replace. Adding "sum" after "SUM" stores the new
        // function, but "SUM" remains the listed name.
        this.zzbInternal.put(name, new zzg(name, minParameterCount, maxParameterCount, function, parsesParameters));
    }

    /**
     * Converts a value to the specified target type using the parser locale.
     *
     * @param sourceValue The source value object.
     * @param targetType A class of the target type.
     * @return The converted value.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object zzaInternal(Object sourceValue, Class targetType)
    {
        // This uses the parser's own locale, not the root locale constant.
        return com.miretia.internal.core.zzc.zzaInternal(sourceValue, targetType, this.zzaInternal());
    }
}
