/*
 * Continuation state for one suspending call. invokeSuspend stores the resumed value, sets the
 * sign bit of label (so 2 becomes 0x80000002), then re-enters AppServices.resumeSuspend with this
 * state.
 */
package app.channel;

import app.media.AppServices;
import continuation.ContinuationImpl;
import functions.ChannelOwner;

public final class SuspendState extends ContinuationImpl {
  public Object result;

  public int label;
  public ChannelOwner owner;

  protected SuspendState() {
    super(null);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Flag that the call is being resumed
    this.label |= Integer.MIN_VALUE;
    return AppServices.resumeSuspend(null, null, this);
  }
}
