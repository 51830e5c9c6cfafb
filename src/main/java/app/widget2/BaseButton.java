/*
 * Abstract Button base whose only constructor passes a null Context to Button.
 */
package app.widget2;

import android.widget.Button;

public abstract class BaseButton extends Button
{
	protected BaseButton()
	{
		super(null);
	}
}
