/*
 * Turns cell text into an expression tree: text without a leading '=' becomes a literal, and a
 * formula is parsed by recursive descent over the token stream kept in the tokens field. Each
 * level calls the next-tighter one, in this order: concatenation, comparison, additive,
 * multiplicative, power, unary with postfix percent, and primary. Every parse method starts on the
 * first token of its part and returns with the current token just past it. The constructor
 * registers the built-in function groups. Conversion errors are reported as VALUE calculation
 * errors.
 */
package com.miretia.spreadsheet.internal.calculationengine;

import com.miretia.internal.calculationengine.ExpressionTokenType;
import com.miretia.internal.calculationengine.expressions.BinaryOperation;
import com.miretia.internal.calculationengine.expressions.UnaryOperation;
import com.miretia.internal.calculationengine.expressions.zzd;
import com.miretia.internal.calculationengine.expressions.zzg;
import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzag;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzo;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationError;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationException;
import com.miretia.spreadsheet.calculationengine.SpreadsheetParserException;
import com.miretia.spreadsheet.internal.calculationengine.functions.LogicalFunctions;
import com.miretia.spreadsheet.internal.calculationengine.functions.LookupFunctions;
import com.miretia.spreadsheet.internal.calculationengine.functions.MathFunctions;
import com.miretia.spreadsheet.internal.calculationengine.functions.StatisticalFunctions;
import com.miretia.spreadsheet.internal.calculationengine.functions.TextFunctions;
import com.miretia.spreadsheet.internal.calculationengine.zza.zza;
import com.miretia.spreadsheet.internal.excelreference.ExcelReferenceType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class CalculationEngine extends com.miretia.internal.calculationengine.zzb
{
	/**
	 * Token stream of the formula being parsed. It is set only inside zzaInternal(String, ...), is
	 * null at other times, and every parse method reads and advances it.
	 */
	private com.miretia.spreadsheet.internal.calculationengine.zzd tokens;

	//
	// CONSTRUCTOR
	//

	public CalculationEngine(Locale cultureInfo)
	{
		super(cultureInfo);

		// Registers eight function groups with this engine once the base class has been set up
		// with the locale.
		com.miretia.spreadsheet.internal.calculationengine.functions.DateTimeFunctions.registerDateTimeFunctions(this);
		com.miretia.spreadsheet.internal.calculationengine.functions.InformationFunctions.register(this);
		LogicalFunctions.register(this);
		LookupFunctions.registerFunctions(this);
		MathFunctions.register(this);
		StatisticalFunctions.register(this);
		TextFunctions.registerFunctions(this);
		com.miretia.spreadsheet.internal.calculationengine.functions.FinancialFunctions.registerFinancialFunctions(this);
	}

	//
	// PARSE ARGUMENTS
	//

	private List<zzd> parseArguments(CellCalculationContext context)
	{
		// The position is saved so that a name not followed by '(' can be rewound and read again
		// by parseIdentifier as a plain name or reference.
		int position = tokens.zzcInternal();
		tokens.zzdInternal(); // Skip first identifier token.

		// Returning null rather than an empty list tells parseIdentifier there was no call at all,
		// as opposed to a call like F().
		if (tokens.zzbInternal().zzaInternal() != ExpressionTokenType.GROUP_OPEN)
		{
			tokens.zzaInternal(position);
			return null;
		}

		List<zzd> arguments = new ArrayList<zzd>();

		tokens.zzdInternal(); // Skip GROUP_OPEN token.

		// The current token is already the first argument's token, so parseConcat is called
		// directly, without the advance that parseExpression would do.
		switch (tokens.zzbInternal().zzaInternal())
		{
			case GROUP_CLOSE:

				return arguments;

			// A leading separator is an empty first argument, e.g. F(,1) yields a placeholder and
			// then 1.
			case PARAMETER_SEPARATOR:

				arguments.add(zza.zzaInternal);
				break;

			default:

				arguments.add(parseConcat(context));
				break;
		}

		while (tokens.zzbInternal().zzaInternal() == ExpressionTokenType.PARAMETER_SEPARATOR)
		{
			tokens.zzdInternal(); // Skip PARAMETER_SEPARATOR token.

			// A separator followed by ')' or another separator is an empty argument. Only a
			// placeholder is added and the token is not consumed, so F(1,,2) gives 1, a
			// placeholder, 2, and F(1,) gives 1, a placeholder.
			if (tokens.zzbInternal().zzaInternal() == ExpressionTokenType.GROUP_CLOSE)
				arguments.add(zza.zzaInternal);
			else if (tokens.zzbInternal().zzaInternal() == ExpressionTokenType.PARAMETER_SEPARATOR)
				arguments.add(zza.zzaInternal);
			else
				arguments.add(parseExpression(context, false));
		}

		// On success the current token stays on GROUP_CLOSE; parsePrimary steps past it
		// afterwards.
		if (tokens.zzbInternal().zzaInternal() != ExpressionTokenType.GROUP_CLOSE)
		{
			throw new SpreadsheetParserException(
				"Unexpected token at position " +
					zzo.zzaInternal(tokens.zzbInternal().zzcInternal(), Locale.ROOT) +
					". Missing a closing parenthesis."
			);
		}
		return arguments;
	}

	//
	// PARSE PRIMARY
	//

	private zzd parseIdentifier(CellCalculationContext context, zzad<Boolean> advance)
	{
		String name = (String) tokens.zzbInternal().zzbInternal();
		List<zzd> parameters = parseArguments(context);

		// The six-character "_xlfn." prefix is stripped only for the lookup in zzbInternal.
		// createFunction still receives the full name, and isNamespace records that the prefix was
		// there.
		boolean isNamespace = name.startsWith("_xlfn.");
		String localizedName = isNamespace ? name.substring(6) : name;
		advance.zzaInternal(true);

		// A call to a name found in zzbInternal becomes a zze node; any other call is handed to
		// the context.
		if (parameters != null)
		{
			return zzbInternal.containsKey(localizedName) ?
				new com.miretia.internal.calculationengine.expressions.zze(zzbInternal.get(localizedName), parameters, isNamespace) :
				context.createFunction(name, parameters);
		}
		else if (zzbInternal.containsKey(localizedName) && zzbInternal.get(localizedName).zzeInternal())
		{
			// A name without parentheses is still treated as a function when its registered
			// entry's zzeInternal() is true.
			return new com.miretia.internal.calculationengine.expressions.zze(zzbInternal.get(localizedName), null, isNamespace);
		}
		else
		{
			// Every other name is resolved as a reference against the context.
			com.miretia.spreadsheet.internal.excelreference.zzf reference = com.miretia.spreadsheet.internal.excelreference.zzf.zzbInternal(
				context.zzdInternal().zzaInternal().getParent(), name, context.zzdInternal().zzaInternal());
			// A CONSTANT reference becomes a zzc node holding the name, unless the name ends with
			// "#REF!".
			if (reference.zzfInternal() == ExcelReferenceType.CONSTANT && !name.endsWith("#REF!"))
				return new com.miretia.spreadsheet.internal.calculationengine.zza.zzc(name);

			// Looks one token past the name. A following identifier is joined with a single space,
			// e.g. A then B gives "A B". The advance flag stays true, so parsePrimary then skips
			// that second identifier.
			tokens.zzdInternal();
			if (tokens.zzbInternal().zzaInternal() == ExpressionTokenType.IDENTIFIER)
				return new com.miretia.spreadsheet.internal.calculationengine.zza.zzc(name + ' ' + (String) tokens.zzbInternal().zzbInternal());

			// The stream is already past the name, so parsePrimary must not advance again.
			advance.zzaInternal(false);
			return new com.miretia.spreadsheet.internal.calculationengine.zza.zzb(reference);
		}
	}

	private zzd parseGroup(CellCalculationContext context)
	{
		// Entered on GROUP_OPEN; parseExpression steps past it before parsing.
		zzd result = parseExpression(context);

		if (tokens.zzbInternal().zzaInternal() != ExpressionTokenType.GROUP_CLOSE)
		{
			throw new SpreadsheetParserException(
				"Unexpected token at position " +
					zzo.zzaInternal(tokens.zzbInternal().zzcInternal(), Locale.ROOT) +
					". Missing a closing parenthesis."
			);
		}
		// Returns with GROUP_CLOSE still current; parsePrimary's advance skips it.
		return new com.miretia.internal.calculationengine.expressions.zzf(result);
	}

	private zzd parseArray(CellCalculationContext context)
	{
		List<zzd> expressions = new ArrayList<zzd>();

		expressions.add(parseExpression(context));

		// Each separator is stepped over by parseExpression's own advance, so {1,2,3} gives three
		// expressions.
		while (tokens.zzbInternal().zzaInternal() == ExpressionTokenType.PARAMETER_SEPARATOR)
			expressions.add(parseExpression(context));

		if (tokens.zzbInternal().zzaInternal() != ExpressionTokenType.ARRAY_CLOSE)
		{
			throw new SpreadsheetParserException(
				"Unexpected token at position " +
					zzo.zzaInternal(tokens.zzbInternal().zzcInternal(), Locale.ROOT) +
					". Missing a closing bracket."
			);
		}
		return new com.miretia.internal.calculationengine.expressions.zza(expressions);
	}

	private zzd parsePrimary(CellCalculationContext context)
	{
		zzd expression = null;
		zzad<Boolean> advance = new zzad<Boolean>();
		advance.zzaInternal(true);

		// Entered on the first token of an operand. Apart from the reference path in
		// parseIdentifier, every branch leaves the token to be skipped by the advance below.
		switch (tokens.zzbInternal().zzaInternal())
		{
			// Reached for "()" because parseGroup has already stepped past the '('. It is also
			// reached when ')' stands where an operand is expected, as in "=1+)".
			case GROUP_CLOSE:

				throw new SpreadsheetParserException(
					"Syntax error at position " +
						zzo.zzaInternal(tokens.zzbInternal().zzcInternal(), Locale.ROOT) +
						". Group cannot be empty."
				);

			case LITERAL:

				expression = new zzg(tokens.zzbInternal().zzbInternal());
				break;

			case IDENTIFIER:

				expression = parseIdentifier(context, advance);
				break;

			case GROUP_OPEN:

				expression = parseGroup(context);
				break;

			case ARRAY_OPEN:

				expression = parseArray(context);
				break;

			case ARRAY_CLOSE:

				throw new SpreadsheetParserException(
					"Syntax error at position " +
						zzo.zzaInternal(tokens.zzbInternal().zzcInternal(), Locale.ROOT) +
						". Array cannot be empty."
				);
		}

		// Any other token type, such as an operator where an operand is expected, leaves
		// expression null.
		if (expression == null)
		{
			throw new SpreadsheetParserException(
				"Syntax error at position " +
					zzo.zzaInternal(tokens.zzbInternal().zzcInternal(), Locale.ROOT) +
					". Invalid or unknown token."
			);
		}

		// advance is false only when parseIdentifier already moved past a reference.
		if (advance.zzaInternal())
			tokens.zzdInternal();

		return expression;
	}

	//
	// PARSE UNARY / BINARY
	//

	private zzd parseUnary(CellCalculationContext context)
	{
		zzd expression;

		// A leading '+' or '-' is a prefix sign. Parsing recurses, so "--1" nests two NEGATIVE
		// nodes.
		if (tokens.zzbInternal().zzaInternal() == ExpressionTokenType.OPERATOR_ADD_SUB)
		{
			UnaryOperation operation;

			switch ((BinaryOperation) tokens.zzbInternal().zzbInternal())
			{
				case ADD:

					operation = UnaryOperation.POSITIVE;
					break;

				case SUBTRACT:

					operation = UnaryOperation.NEGATIVE;
					break;

				default:

					throw new SpreadsheetParserException(
						"Unknown unary operator '" + tokens.zzbInternal().zzbInternal().toString() + "' at position " +
							zzo.zzaInternal(tokens.zzbInternal().zzcInternal(), Locale.ROOT) + "."
					);
			}

			tokens.zzdInternal();
			// The operand is another unary, so a sign binds tighter than power: -2^2 builds
			// (-2)^2.
			expression = new com.miretia.internal.calculationengine.expressions.zzh(operation, parseUnary(context));
		}
		else
		{
			expression = parsePrimary(context);
		}

		// A MODULO-valued token after an operand is a postfix percent and can repeat: "50%%" wraps
		// 50 in two PERCENTAGE nodes. Because these tokens are consumed here, parsePower never
		// sees MODULO as a binary operator.
		while (tokens.zzbInternal().zzaInternal() == ExpressionTokenType.OPERATOR_POW_MOD &&
			((BinaryOperation) tokens.zzbInternal().zzbInternal()) == BinaryOperation.MODULO)
		{
			expression = new com.miretia.internal.calculationengine.expressions.zzh(UnaryOperation.PERCENTAGE, expression);
			tokens.zzdInternal();
		}

		return expression;
	}

	private zzd parsePower(CellCalculationContext context)
	{
		zzd expression1 = parseUnary(context);

		// Folding to the left makes power left-associative: 2^3^2 builds (2^3)^2.
		while (tokens.zzbInternal().zzaInternal() == ExpressionTokenType.OPERATOR_POW_MOD)
		{
			BinaryOperation operation = (BinaryOperation) tokens.zzbInternal().zzbInternal();
			tokens.zzdInternal();

			zzd expression2 = parseUnary(context);
			expression1 = new com.miretia.internal.calculationengine.expressions.zzb(operation, expression1, expression2);
		}
		return expression1;
	}

	private zzd parseMultiplicative(CellCalculationContext context)
	{
		zzd expression1 = parsePower(context);

		// 8/4/2 builds (8/4)/2, because each new operand joins the tree built so far.
		while (tokens.zzbInternal().zzaInternal() == ExpressionTokenType.OPERATOR_MUL_DIV)
		{
			BinaryOperation operation = (BinaryOperation) tokens.zzbInternal().zzbInternal();
			tokens.zzdInternal();

			zzd expression2 = parsePower(context);
			expression1 = new com.miretia.internal.calculationengine.expressions.zzb(operation, expression1, expression2);
		}
		return expression1;
	}

	private zzd parseAdditive(CellCalculationContext context)
	{
		zzd expression1 = parseMultiplicative(context);

		// Operands are parsed at the multiplicative level, so 1+2*3 builds 1+(2*3).
		while (tokens.zzbInternal().zzaInternal() == ExpressionTokenType.OPERATOR_ADD_SUB)
		{
			BinaryOperation operation = (BinaryOperation) tokens.zzbInternal().zzbInternal();
			tokens.zzdInternal();

			zzd expression2 = parseMultiplicative(context);
			expression1 = new com.miretia.internal.calculationengine.expressions.zzb(operation, expression1, expression2);
		}
		return expression1;
	}

	private zzd parseComparison(CellCalculationContext context)
	{
		zzd expression1 = parseAdditive(context);

		// Comparisons chain from the left too: 1<2<3 builds (1<2)<3.
		while (tokens.zzbInternal().zzaInternal() == ExpressionTokenType.OPERATOR_COMPARE)
		{
			BinaryOperation operation = (BinaryOperation) tokens.zzbInternal().zzbInternal();
			tokens.zzdInternal();

			zzd expression2 = parseAdditive(context);
			expression1 = new com.miretia.internal.calculationengine.expressions.zzb(operation, expression1, expression2);
		}
		return expression1;
	}

	private zzd parseConcat(CellCalculationContext context)
	{
		zzd expression1 = parseComparison(context);

		// Concatenation is the loosest level, which is why parseArguments starts its arguments
		// here.
		while (tokens.zzbInternal().zzaInternal() == ExpressionTokenType.OPERATOR_CONCAT)
		{
			BinaryOperation operation = (BinaryOperation) tokens.zzbInternal().zzbInternal();
			tokens.zzdInternal();

			zzd expression2 = parseComparison(context);
			expression1 = new com.miretia.internal.calculationengine.expressions.zzb(operation, expression1, expression2);
		}
		return expression1;
	}

	//
	// PARSE EXPRESSION
	//

	private zzd parseExpression(CellCalculationContext context) { return parseExpression(context, true); }

	private zzd parseExpression(CellCalculationContext context, boolean advance)
	{
		// advance is true when the current token is the one just before the expression, such as
		// '(', '{' or a separator.
		if (advance)
			tokens.zzdInternal();

		return parseConcat(context);
	}

	//
	// PARSER IMPLEMENTATION
	//

	@Override
	public zzd zzaInternal(String expression, com.miretia.internal.calculationengine.zza parseContext)
	{

		if (zzaw.zzaInternal(expression)) // Empty formula is allowed.
			return null;

		// start stays 0, so the default branch keeps the whole text.
		int start = 0;

		switch (expression.charAt(0))
		{
			case '=': // Expression starts with '=' sign, parse formula.
				break;

			case '\'': // Single quote means that expression should be treated as literal.
				return new zzg(expression.substring(1));

			default: // Other text is treated as a literal value.
				String value = expression.substring(start);
				// When the zzag check against this engine's zzaInternal() value passes, the
				// literal holds the converted value rather than the raw text.
				if (!zzag.zzaInternal(value, zzaInternal()))
				{
					return new zzg(value);
				}
				else
				{
					return new zzg(zzag.zzbInternal(value, zzaInternal()));
				}
		}

		try
		{
			// The stream is built from index 1, just past the '=' checked above.
			tokens = new com.miretia.spreadsheet.internal.calculationengine.zzd(expression, 1, this);
			return parseExpression((CellCalculationContext) parseContext);
		}
		catch (SpreadsheetParserException e)
		{
			// Parser errors get the cell attached and are rethrown. Any other runtime error is
			// wrapped with its cause and given the same cell.
			e.setCell(((CellCalculationContext) parseContext).zzcInternal());
			throw e;
		}
		catch (RuntimeException e)
		{
			SpreadsheetParserException ex = new SpreadsheetParserException("Expression parser error. Check inner exception for more details.", e);
			ex.setCell(((CellCalculationContext) parseContext).zzcInternal());
			throw ex;
		}
		finally
		{
			// Runs on success and on failure, so no stale token stream is left in the field.
			tokens = null;
		}
	}

	@Override public Object zzaInternal(Object value, Class clazz)
	{

		try
		{
			// Any runtime failure of the base conversion becomes a VALUE calculation error, with
			// the original exception as its cause.
			return super.zzaInternal(value, clazz);
		}
		catch (RuntimeException e)
		{
			throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, null, e);
		}
	}

}
