/*
 * Implements and registers the logical functions AND, OR, NOT, IF, TRUE, FALSE and IFERROR with
 * their argument counts or ranges. Each evaluates its arguments only as it needs them.
 */
package com.miretia.spreadsheet.internal.calculationengine.functions;

import com.miretia.internal.calculationengine.expressions.zzd;
import com.miretia.internal.calculationengine.zza;
import com.miretia.internal.calculationengine.zzb;

import java.util.List;

public final class LogicalFunctions
{
	public static void register(zzb registrar)
	{
		registrar.zzaInternal("AND", 1, 255, LogicalFunctions::and);
		registrar.zzaInternal("OR", 1, 255, LogicalFunctions::or);
		registrar.zzaInternal("NOT", 1, LogicalFunctions::not);
		registrar.zzaInternal("IF", 2, 3, LogicalFunctions::ifFunction);
		registrar.zzaInternal("TRUE", 0, 0, LogicalFunctions::trueValue, true);
		registrar.zzaInternal("FALSE", 0, 0, LogicalFunctions::falseValue, true);
		registrar.zzaInternal("IFERROR", 2, LogicalFunctions::ifError);
	}

	public static Object and(List<zzd> args, zza context)
	{
		// Evaluation stops at the first false argument, so later arguments are not evaluated; OR
		// below stops at the first true one in the same way.
		for (zzd arg : args)
		{
			if (!arg.zzcInternal(context))
				return false;
		}

		return true;
	}

	public static Object or(List<zzd> args, zza context)
	{
		for (zzd arg : args)
		{
			if (arg.zzcInternal(context))
				return true;
		}

		return false;
	}

	public static Object not(List<zzd> args, zza context)
	{
		return !args.get(0).zzcInternal(context);
	}

	public static Object ifFunction(List<zzd> args, zza context)
	{
		// Only the chosen branch is evaluated, and a false condition with no third argument yields
		// false.
		return args.get(0).zzcInternal(context) ? args.get(1).zzaInternal(context) : args.size() == 3 ? args.get(2).zzaInternal(context) : false;
	}

	public static Object trueValue(List<zzd> args, zza context)
	{
		return true;
	}

	public static Object falseValue(List<zzd> args, zza context)
	{
		return false;
	}

	public static Object ifError(List<zzd> args, zza context)
	{
		try
		{
			// Any Exception from the first argument, not only calculation errors, switches to the
			// second, whose own errors propagate.
			return args.get(0).zzaInternal(context);
		}
		catch (Exception exception)
		{
			return args.get(1).zzaInternal(context);
		}
	}
}
