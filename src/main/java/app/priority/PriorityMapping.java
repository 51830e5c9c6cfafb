/*
 * Both tables are filled once in the static initializer from the same three pairs, so each lookup
 * direction mirrors the other.
 */
package app.priority;

import app.transport.Priority;

import android.support.v4.media.b_2;
import android.util.SparseArray;

import java.util.HashMap;

/**
 * Maps {@link Priority} values to integers and back.
 *
 * 优先级映射
 */
public abstract class PriorityMapping
{

	public static final  SparseArray< Priority>          priorityByValue = new SparseArray<>();
	public static final HashMap<Priority,  Integer> valueByPriority = new HashMap<>();

	static
	{
		valueByPriority.put(Priority.DEFAULT, Integer.valueOf(0));
		valueByPriority.put(Priority.VERY_LOW, Integer.valueOf(1));
		valueByPriority.put(Priority.HIGHEST, Integer.valueOf(2));

		for (Priority priority : valueByPriority.keySet())
		{
			priorityByValue.append(valueByPriority.get(priority).intValue(), priority);
		}
	}

	/**
	 * Throws IllegalStateException for any priority outside the three mapped, including null;
	 * HIGHEST, for example, gives 2.
	 */
	public static int toValue(Priority priority)
	{
		Integer value = valueByPriority.get(priority);
		if (value == null)
		{
			throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
		}
		return value;
	}

	/**
	 * Throws IllegalArgumentException for any value other than 0, 1 or 2; 1, for example, gives
	 * VERY_LOW.
	 */
	public static Priority fromValue(int value)
	{
		Priority priority = priorityByValue.get(value);
		if (priority == null)
		{
			throw new IllegalArgumentException(b_2.n("Unknown Priority for value ", value));
		}
		return priority;
	}
}
