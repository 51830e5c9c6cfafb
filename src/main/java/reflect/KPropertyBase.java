/*
 * Adds const and lateinit flags to KCallable for property types.
 */
package reflect;

public interface KPropertyBase extends KCallable {

	public boolean isConst();
	public boolean isLateinit();

}
