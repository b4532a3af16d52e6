/*
 * Holds one process-wide ConflatedBroadcastChannel of Boolean, created in the static initializer
 * with false as its starting value, and hands it out through getChannel. Conflation means each new
 * subscriber receives only the latest value, never the earlier ones. Two static counters are
 * advanced during class initialization and on every getChannel call.
 */
package com.pelvinex.android.vdca.app.signal;

import android.view.KeyEvent;
import android.widget.ExpandableListView;

import kotlinx.coroutines.channels.ConflatedBroadcastChannel;

public final class ChannelHolder {
  // Opaque counters that gate the guard branches below.
  private static int flowIndex;
  private static final ConflatedBroadcastChannel<Boolean> channel;
  private static int flowState;

  static {
    flowState = 1;
    initialize();
    ExpandableListView.getPackedPositionForChild(0, 0);
    KeyEvent.normalizeMetaState(0);
    // Starting with false gives subscribers a value before anyone sends.
    channel = new ConflatedBroadcastChannel<>(false);
    // flowIndex still holds its default 0 here, so flowState becomes 113, replacing the 1 set
    // above.
    int next = flowIndex + 113;
    flowState = next % 128;
    int parity = next % 2;
  }

  public static final ConflatedBroadcastChannel getChannel() {
    // After class initialization flowState is 113, so the first call gives next 236 and flowIndex
    // 108, then after is 139, odd, and the channel is returned.
    int next = flowState + 123;
    int index = flowIndex = next % 128;
    int parity = next % 2;
    ConflatedBroadcastChannel<Boolean> result = channel;
    int after = index + 31;
    flowState = after % 128;
    if (after % 2 == 0) {
      ((Object) null).hashCode();
      throw null;
    }
    return result;
  }

  static void initialize() {
  }
}
