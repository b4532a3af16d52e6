/*
 * Schedules two periodic JobScheduler jobs and checks whether they are pending: one runs
 * PaymentTokenReplenishmentJobService and the other TokenNotificationStatusJobService. The record
 * methods call the schedule methods, which build a JobInfo, submit it, log the outcome and
 * dispatch a ReplenishEvent analytics event on success, and then store the current time through
 * SecurePrefs when scheduling reports true. The query methods fetch the pending jobs and compare
 * each id with the hashCode of a job name decoded at run time. Log texts, job names and the system
 * service name all come from decodeXor or decodeMapped, which resolve per-character helper methods
 * by reflection once and cache them in ReflectionCache.methodCache. Every method also updates the
 * shared static counters, so which branch a call takes depends on the calls made before it.
 */
package com.pelvinex.android.vdca.app.address;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.events.ReplenishEvent;
import com.pelvinex.android.vdca.app.cipher.IndexDecodeState;
import com.pelvinex.android.vdca.app.decode.XorDecodeState;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.session2.SecurePrefs;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.analytics.LabeledEvent2;
import com.pelvinex.android.vdca.cbp.services.PaymentTokenReplenishmentJobService;
import com.pelvinex.android.vdca.cbp.services.TokenNotificationStatusJobService;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class TokenJobHelper {

  // Table used to rebuild the names of the reflective decoder methods.
  public static byte[] decodeTable;
  public static int decodeTableSeed;
  /**
   * Set in initKeys; decodeXor mixes it with a constant before expanding the input and also passes
   * it unmixed to the per-character helper.
   */
  private static long charKey;
  /**
   * Set in initKeys; decodeMapped xors every character code with this value combined with a
   * constant.
   */
  private static long codeKey;
  // Counters that drive the opaque branches below.
  private static int decodeCounter;
  private static int decodeToggle;
  /**
   * Each update adds an odd constant to the other counter and keeps the result mod 128, so the
   * value always stays in 0..127 and its parity alternates from step to step.
   */
  private static int flowCounter;
  private static int flowToggle;

  private static final String logTag = "";

  /**
   * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, computed in int arithmetic without overflow
   * because it is below 2^31; both job builders use it as the period.
   */
  public static final long periodicIntervalMs = 24 * 60 * 60 * 1000;
  /**
   * 600,000 ms, the flex window: JobScheduler may run each periodic execution within the last ten
   * minutes of its period.
   */
  private static final long flexIntervalMs = 10 * 60 * 1000;
  /**
   * 1,800,000 ms initial backoff; with the linear policy the retry delay grows by this amount per
   * failed run, giving 30, 60 and 90 minutes.
   */
  private static final long backoffIntervalMs = 30 * 60 * 1000;

  static {
    // The table and the keys must be set before any decode runs, because both decoders read
    // decodeTable and the keys; a static block runs before any static method of the class is first
    // called.
    initDecodeTable();
    decodeCounter = 0;
    decodeToggle = 1;
    flowCounter = 0;
    flowToggle = 1;
    initKeys();
    // Worked trace: flowCounter is 0 here, so step is 111 and flowToggle becomes 111 % 128 = 111.
    final int step = flowCounter + 111;
    flowToggle = step % 128;
    final int parity = step % 2;
  }

  /**
   * Returns true when the scheduler accepts the job; when the builder returns null, the result
   * depends on the parity of flowCounter + 119: even returns true and odd returns false.
   */
  public static boolean scheduleReplenishment(final Context context) {
    // On a first call after class loading flowToggle is 111, so entryStep is 222 and flowCounter
    // becomes 94.
    final int entryStep = flowToggle + 111;
    flowCounter = entryStep % 128;
    final int entryParity = entryStep % 2;
    // combineMeasuredStates ORs its two arguments, so the seed here is 0.
    final int startKey = View.combineMeasuredStates(0, 0);
    final Object[] startMessage = new Object[1];
    decodeXor("", startKey, startMessage);
    DebugLog.printInfo(logTag, ((String) startMessage[0]).intern());
    // TextUtils.indexOf finds no '0' in an empty text and returns -1, so the seed is 19421, the
    // same seed the other JobScheduler lookups use.
    final int serviceKey = 19420 - TextUtils.indexOf("", '0', 0);
    final Object[] serviceName = new Object[1];
    decodeMapped("", serviceKey, serviceName);
    final JobScheduler jobScheduler =
        (JobScheduler) context.getSystemService(((String) serviceName[0]).intern());
    final JobInfo jobInfo = buildReplenishJobInfo(context);
    if (jobInfo == null) {
      final int step = flowCounter + 119;
      flowToggle = step % 128;
      if (step % 2 == 0) {
        // getFadingEdgeLength() shifted right by 18 or 16 is 0 for any length below 65536, so both
        // branches decode seed 61603 and differ only in the value they return.
        final int messageKey = 61603 >>> (ViewConfiguration.getFadingEdgeLength() >> 18);
        final Object[] message = new Object[1];
        decodeMapped("", messageKey, message);
        DebugLog.printError(logTag, ((String) message[0]).intern());
        return true;
      }
      final int messageKey = 61603 - (ViewConfiguration.getFadingEdgeLength() >> 16);
      final Object[] message = new Object[1];
      decodeMapped("", messageKey, message);
      DebugLog.printError(logTag, ((String) message[0]).intern());
      return false;
    } else if (jobScheduler.schedule(jobInfo) == JobScheduler.RESULT_SUCCESS) {
      final float minVolume = AudioTrack.getMinVolume();
      // The seed is the sign of the minimum volume, 0 for the usual 0.0f.
      final int messageKey = minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1;
      final Object[] message = new Object[1];
      decodeXor("", messageKey, message);
      DebugLog.printInfo(logTag, ((String) message[0]).intern());
      // The event is built with the REPLENISH flow and the REPLENISH_SCHEDULED label, wrapped in a
      // ReplenishEvent and handed to SessionManager.
      final LabeledEvent2.Builder eventBuilder = new LabeledEvent2.Builder();
      eventBuilder.setFlowName(FlowName.REPLENISH);
      eventBuilder.setEventLabel(EventLabel.REPLENISH_SCHEDULED);
      SessionManager.dispatchEvent(
          new ReplenishEvent(eventBuilder.build())
      );
      return true;
    }

    // Shifting the pressed-state duration right by 16 gives 0 for any duration below 65536 ms.
    final int failKey = ViewConfiguration.getPressedStateDuration() >> 16;
    final Object[] failMessage = new Object[1];
    decodeXor("", failKey, failMessage);
    DebugLog.printInfo(logTag, ((String) failMessage[0]).intern());
    final int exitStep = flowCounter + 121;
    flowToggle = exitStep % 128;
    final int exitParity = exitStep % 2;
    return false;
  }

  /**
   * Unlike scheduleReplenishment, a null JobInfo here always returns false; both parity branches
   * only choose the seed of the error message.
   */
  public static boolean scheduleNotifications(final Context context) {
    final int startKey = 10831 - TextUtils.indexOf("", "", 0, 0);
    final Object[] startMessage = new Object[1];
    decodeMapped("", startKey, startMessage);
    DebugLog.printInfo(logTag, ((String) startMessage[0]).intern());
    final int serviceKey = View.resolveSize(0, 0) + 19421;
    final Object[] serviceName = new Object[1];
    decodeMapped("", serviceKey, serviceName);
    final JobScheduler jobScheduler =
        (JobScheduler) context.getSystemService(((String) serviceName[0]).intern());
    final JobInfo jobInfo = buildNotificationJobInfo(context);
    if (jobInfo == null) {
      final int step = flowCounter + 55;
      flowToggle = step % 128;
      final Object message;
      if (step % 2 == 0) {
        final int messageKey = TextUtils.indexOf("", "", 1, 1);
        final Object[] decoded = new Object[1];
        decodeXor("", messageKey, decoded);
        message = decoded[0];
      } else {
        final int messageKey = TextUtils.indexOf("", "", 0, 0);
        final Object[] decoded = new Object[1];
        decodeXor("", messageKey, decoded);
        message = decoded[0];
      }
      DebugLog.printError(logTag, ((String) message).intern());
      return false;
    } else if (jobScheduler.schedule(jobInfo) == JobScheduler.RESULT_SUCCESS) {
      // The length of the vector (0, 0) is 0.0f, so the seed is 0.
      final float length = PointF.length(0.0F, 0.0F);
      final int messageKey = length > 0.0F ? 1 : length == 0.0F ? 0 : -1;
      final Object[] message = new Object[1];
      decodeXor("", messageKey, message);
      DebugLog.printInfo(logTag, ((String) message[0]).intern());
      final LabeledEvent2.Builder eventBuilder = new LabeledEvent2.Builder();
      // This event uses the NOTIFICATIONS flow and the GET_NOTIFICATION_SCHEDULED label but is
      // wrapped in a ReplenishEvent as well.
      eventBuilder.setFlowName(FlowName.NOTIFICATIONS);
      eventBuilder.setEventLabel(EventLabel.GET_NOTIFICATION_SCHEDULED);
      SessionManager.dispatchEvent(
          new ReplenishEvent(eventBuilder.build())
      );
      final int step = flowToggle + 57;
      flowCounter = step % 128;
      if (step % 2 != 0) {
        final int trap = 10 / 0;
      }
      return true;
    }

    // Color.rgb(0, 0, 0) is 0xFF000000, which as an int is -16777216, so the seed is 0.
    final int failKey = -16777216 - Color.rgb(0, 0, 0);
    final Object[] failMessage = new Object[1];
    decodeXor("", failKey, failMessage);
    DebugLog.printInfo(logTag, ((String) failMessage[0]).intern());
    return false;

  }

  /**
   * Any exception thrown while building is logged and turned into null, which the caller handles
   * on its null branch.
   */
  private static JobInfo buildReplenishJobInfo(final Context ctx) {
    JobInfo jobInfo;
    try {
      final ComponentName serviceComponent =
          new ComponentName(ctx, PaymentTokenReplenishmentJobService.class);
      // MeasureSpec.getMode(0) masks the mode bits of 0, giving seed 0; scanPendingJobs must
      // decode the same name with the same seed, or its id comparison never matches.
      final int idKey = View.MeasureSpec.getMode(0);
      final Object[] idName = new Object[1];
      decodeXor("", idKey, idName);
      // The job id is the hashCode of the decoded name, so every build gives the same id, and
      // scheduling again replaces the pending job with that id instead of adding a second one.
      final int jobId = ((String) idName[0]).intern().hashCode();
      JobInfo.Builder jobBuilder = new JobInfo.Builder(jobId, serviceComponent);
      jobBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
      jobBuilder.setPeriodic(periodicIntervalMs, flexIntervalMs);
      jobBuilder.setBackoffCriteria(backoffIntervalMs, JobInfo.BACKOFF_POLICY_LINEAR);
      // Persisting keeps the job across reboots, which requires the RECEIVE_BOOT_COMPLETED
      // permission.
      jobBuilder.setPersisted(true);
      jobInfo = jobBuilder.build();
    } catch (Exception e) {
      // Color.blue(0) is 0, so the error seed is 55639.
      final int messageKey = 55639 - Color.blue(0);
      final Object[] message = new Object[1];
      decodeMapped("", messageKey, message);
      DebugLog.printError(logTag, ((String) message[0]).intern());
      return null;
    }

    final int step = flowToggle + 111;
    flowCounter = step % 128;
    if (step % 2 == 0) {
      return jobInfo;
    }
    final int trap = 26 / 0;
    return jobInfo;
  }

  private static JobInfo buildNotificationJobInfo(final Context ctx) {
    JobInfo jobInfo;
    try {
      final ComponentName serviceComponent =
          new ComponentName(ctx, TokenNotificationStatusJobService.class);
      // The seed is 54877 for any tap timeout below 65536 ms; hasPendingNotificationJob decodes
      // seed 54877 to rebuild this id, so the two must change together.
      final int idKey = (ViewConfiguration.getTapTimeout() >> 16) + 54877;
      final Object[] idName = new Object[1];
      decodeMapped("", idKey, idName);
      final int jobId = ((String) idName[0]).intern().hashCode();
      JobInfo.Builder jobBuilder = new JobInfo.Builder(jobId, serviceComponent);
      jobBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
      jobBuilder.setPeriodic(periodicIntervalMs, flexIntervalMs);
      jobBuilder.setBackoffCriteria(backoffIntervalMs, JobInfo.BACKOFF_POLICY_LINEAR);
      jobBuilder.setPersisted(true);
      jobInfo = jobBuilder.build();
    } catch (Exception e) {
      // The double-tap timeout shifted right by 16 gives seed 0 for any timeout below 65536 ms.
      final int messageKey = ViewConfiguration.getDoubleTapTimeout() >> 16;
      final Object[] message = new Object[1];
      decodeXor("", messageKey, message);
      DebugLog.printError(logTag, ((String) message[0]).intern());
      return null;
    }

    final int step = flowCounter + 121;
    flowToggle = step % 128;
    if (step % 2 == 0) {
      final int trap = 79 / 0;
    }
    return jobInfo;
  }

  /**
   * The timestamp is saved only when scheduleReplenishment returns true, which also covers the
   * even branch taken when the builder returned null.
   */
  public static void recordReplenishment(final Context context) {
    final int step = flowToggle + 115;
    flowCounter = step % 128;
    final int parity = step % 2;
    if (TokenJobHelper.scheduleReplenishment(context)) {
      SecurePrefs.saveLong(System.currentTimeMillis());
      final int doneStep = flowCounter + 63;
      flowToggle = doneStep % 128;
      final int doneParity = doneStep % 2;
    }
  }

  /**
   * Stores through storeLong rather than the saveLong used by recordReplenishment; which value
   * each one writes is decided inside SecurePrefs.
   */
  public static void recordNotifications(final Context context) {
    final int step = flowToggle + 53;
    flowCounter = step % 128;
    final int parity = step % 2;
    if (TokenJobHelper.scheduleNotifications(context)) {
      final int beforeStep = flowCounter + 43;
      flowToggle = beforeStep % 128;
      final int beforeParity = beforeStep % 2;
      SecurePrefs.storeLong(System.currentTimeMillis());
      final int afterStep = flowCounter + 13;
      flowToggle = afterStep % 128;
      final int afterParity = afterStep % 2;
    }
  }

  /**
   * Computes the parity first and the scan result second; the parity decides what happens before
   * the result is returned.
   */
  public static boolean hasPendingJobs(final Context context) {
    final int step = flowToggle + 89;
    flowCounter = step % 128;
    final boolean oddStep = step % 2 != 0;
    final boolean result = scanPendingJobs(context);
    if (oddStep) {
      final int trap = 69 / 0;
    }
    return result;
  }

  /**
   * Delegates to hasPendingNotificationJob; the counter updates around the call change the entry
   * parity that method sees.
   */
  public static boolean isNotificationScheduled(final Context context) {
    final int step = flowCounter + 117;
    flowToggle = step % 128;
    final boolean evenStep = step % 2 == 0;
    final boolean result = hasPendingNotificationJob(context);
    if (evenStep) {
      final int trap = 83 / 0;
    }
    final int exitStep = flowToggle + 85;
    flowCounter = exitStep % 128;
    final int exitParity = exitStep % 2;
    return result;
  }

  private static boolean scanPendingJobs(final Context ctx) {
    // The scroll delay shifted right by 16 is 0 for delays below 65536 ms, giving the shared
    // service seed 19421.
    final int serviceKey = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 19421;
    final Object[] serviceName = new Object[1];
    decodeMapped("", serviceKey, serviceName);
    final JobScheduler jobScheduler =
            (JobScheduler) ctx.getSystemService(((String) serviceName[0]).intern());

    boolean foundReplenishJob = false;
    // The pending list is fetched twice: once for the null check and again for the loop.
    if (jobScheduler.getAllPendingJobs() != null) {
      final int step = flowCounter + 83;
      flowToggle = step % 128;
      final boolean evenStep = step % 2 == 0;
      final List<JobInfo> pendingJobs = jobScheduler.getAllPendingJobs();
      if (evenStep) {
        pendingJobs.iterator();
        throw null;
      }

      // Each pending id is logged, and the loop stops at the first match, so any jobs after it are
      // not logged.
      for (JobInfo ji : pendingJobs) {
        final int messageKey = (ViewConfiguration.getFadingEdgeLength() >> 16) + 19001;
        final Object[] message = new Object[1];
        decodeMapped("", messageKey, message);
        DebugLog.printInfo(logTag, ((String) message[0]).intern() + ji.getId());
        final int jobId = ji.getId();
        // The seed is 0 for fade durations below 65536 ms, matching the seed buildReplenishJobInfo
        // decodes from MeasureSpec.getMode(0).
        final int idKey = ViewConfiguration.getScrollBarFadeDuration() >> 16;
        final Object[] idName = new Object[1];
        decodeXor("", idKey, idName);
        if (jobId == ((String) idName[0]).intern().hashCode()) {
          final int counter = flowCounter;
          final int firstStep = counter + 55;
          flowToggle = firstStep % 128;
          final int firstParity = firstStep % 2;
          final int secondStep = counter + 61;
          flowToggle = secondStep % 128;
          final int secondParity = secondStep % 2;
          foundReplenishJob = true;
          break;
        }
      }
    }

    final long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
    // getPackedPositionForChild sets the child type flag in the top bit, so the packed value is
    // negative, the sign term is -1 and the seed is 50176 + 1 = 50177.
    final int resultKey = 50176 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
    final Object[] resultMessage = new Object[1];
    decodeMapped("", resultKey, resultMessage);
    DebugLog.printInfo(logTag, ((String) resultMessage[0]).intern() + foundReplenishJob);

    return foundReplenishJob;
  }

  /**
   * Chooses one of two service-name seeds by entry parity: the even branch uses the shared seed
   * 19421 and the odd branch a different expression.
   */
  private static boolean hasPendingNotificationJob(final Context ctx) {
    final int entryStep = flowToggle + 25;
    flowCounter = entryStep % 128;
    final boolean oddEntry = entryStep % 2 != 0;
    final JobScheduler jobScheduler;
    if (oddEntry) {
      final int serviceKey = 9245 - ViewConfiguration.getJumpTapTimeout() * 51;
      final Object[] serviceName = new Object[1];
      decodeMapped("", serviceKey, serviceName);
      jobScheduler = (JobScheduler) ctx.getSystemService(((String) serviceName[0]).intern());
    } else {
      final int serviceKey = (ViewConfiguration.getJumpTapTimeout() >> 16) + 19421;
      final Object[] serviceName = new Object[1];
      decodeMapped("", serviceKey, serviceName);
      jobScheduler = (JobScheduler) ctx.getSystemService(((String) serviceName[0]).intern());
    }

    // On the odd path the result is reported as found whatever the pending jobs are.
    boolean foundNotificationJob = oddEntry;
    // The scan can only turn the result to true; on the odd path it stays true even when no job
    // matches.
    if (jobScheduler.getAllPendingJobs() != null) {
      final int step = flowToggle + 41;
      flowCounter = step % 128;
      final int parity = step % 2;
      final Iterator<JobInfo> iterator = jobScheduler.getAllPendingJobs().iterator();
      // loopStep is written at the start of every pass, including the last one, where the iterator
      // is exhausted and the loop exits.
      int loopStep = flowCounter + 123;
      while (true) {
        flowToggle = loopStep % 128;
        final int loopParity = loopStep % 2;
        if (!iterator.hasNext()) {
          break;
        }
        final JobInfo ji = iterator.next();
        final int jobId = ji.getId();
        // combineMeasuredStates(0, 0) is 0, so this decodes seed 54877, the same one
        // buildNotificationJobInfo uses for the job id.
        final int idKey = 54877 - View.combineMeasuredStates(0, 0);
        final Object[] idName = new Object[1];
        decodeMapped("", idKey, idName);
        if (jobId == ((String) idName[0]).intern().hashCode()) {
          final int messageKey = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 27253;
          final Object[] message = new Object[1];
          decodeMapped("", messageKey, message);
          DebugLog.printInfo(logTag, ((String) message[0]).intern() + ji.getId());
          foundNotificationJob = true;
          break;
        }
        loopStep = flowCounter + 47;
      }
    }

    // The seed is 5261 minus the dead-key combination that KeyEvent.getDeadChar returns for a zero
    // accent and a zero character.
    final int resultKey = 5261 - KeyEvent.getDeadChar(0, 0);
    final Object[] resultMessage = new Object[1];
    decodeMapped("", resultKey, resultMessage);
    DebugLog.printInfo(logTag, ((String) resultMessage[0]).intern() + foundNotificationJob);

    return foundNotificationJob;
  }

  // Decodes an encrypted literal by xor and reflective per-char decoding; result goes to out[0].
  private static void decodeXor(final String encoded, final int seed, final Object[] out) {
      if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
    try {
      Object source;
      if (encoded != null) {
        final int step = decodeCounter + 121;
        decodeToggle = step % 128;
        if (step % 2 == 0) {
          source = encoded.toCharArray();
          final int trap = 51 / 0;
        } else {
          source = encoded.toCharArray();
        }
      } else {
        source = encoded;
      }
      // A null input is passed on as a null array; for any other input the two branches produce
      // the same char array.
      final char[] chars = (char[]) source;
      final XorDecodeState state = new XorDecodeState();
      // The expanded buffer starts with four chars that act as a repeating key, and the decoded
      // text is written after them.
      final char[] buffer = XorDecodeState.expand(charKey ^ 0xa4845e707fd12647L, chars, seed);
      // Starting at 4 leaves the key prefix untouched, and the prefix is what every later char is
      // mixed with.
      state.index = 4;
      while (state.index < buffer.length) {
        final int step = decodeCounter + 79;
        decodeToggle = step % 128;
        final int parity = step % 2;
        // offset is the position within the output text; for example, index 6 gives offset 2 and
        // is xored with buffer[2].
        state.offset = state.index - 4;
        final int position = state.index;
        final long mixed = buffer[state.index] ^ buffer[state.index % 4];
        final long offset = state.offset;
        final long key = charKey;
        char decoded;
        try {
          final Object[] args = new Object[3];
          args[2] = key;
          args[1] = offset;
          args[0] = mixed;
          // The helper method is resolved once and then cached under a fixed integer key, so later
          // calls skip loadClass and getMethod.
          Object method = ReflectionCache.methodCache.get(95825501);
          if (method == null) {
            final int classIndex = 35 - TextUtils.indexOf("", '0', 0, 0);
            final int classOffset = android.os.Process.getGidForName("") + 1535;
            // A group position of 0 packs to 0, so the third loadClass argument is char 0.
            final long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
            final Class decoderClass = (Class) ReflectionCache.loadClass(classIndex, classOffset,
                (char) (packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1));
            final byte first = decodeTable[0];
            final byte start = (byte) (first - 1);
            final Object[] name = new Object[1];
            // The method name comes from buildMethodName, which uses decodeTable's first byte:
            // count is first - 1, start is that plus 5, and offset is -first.
            buildMethodName(start, (byte) (start + 5), (byte) -first, name);
            method = decoderClass.getMethod((String) name[0], long.class, long.class, long.class);
            ReflectionCache.methodCache.put(95825501, method);
          }
          // Static invocation with no receiver; the returned Character is unboxed into the decoded
          // char.
          decoded = (Character) ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          final Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        // Writing in place is sound because the mixing reads only buffer[index % 4], which always
        // lies in the untouched prefix.
        buffer[position] = decoded;
        try {
          // This call is the only thing in the loop that can move state.index forward, so the loop
          // ends only when the invoked method advances it.
          final Object[] args = {state, state};
          Object method = ReflectionCache.methodCache.get(184394216);
          if (method == null) {
            final int classIndex = 35 - (ViewConfiguration.getEdgeSlop() >> 16);
            final int classOffset = 540 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            final long threadTime = SystemClock.currentThreadTimeMillis();
            // Thread CPU time is never negative, so the sign term is 1, and subtracting 1 gives
            // char 0.
            final Class stepClass = (Class) ReflectionCache.loadClass(classIndex, classOffset,
                (char) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)
                - 1));
            final byte[] table = decodeTable;
            final byte first = table[0];
            final byte tableLength = (byte) table.length;
            final Object[] name = new Object[1];
            buildMethodName((byte) (first - 1), tableLength, (byte) -first, name);
            method = stepClass.getMethod((String) name[0], Object.class, Object.class);
            ReflectionCache.methodCache.put(184394216, method);
          }
          ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          final Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
      }
      // The output skips the four-char key prefix, so it is four chars shorter than the buffer.
      out[0] = new String(buffer, 4, buffer.length - 4);
    } catch (Throwable undeclared) {
      // sneakyThrow lets checked exceptions from reflection leave this method without a throws
      // clause.
      throw sneakyThrow(undeclared);
    }
  }

  // Decodes an encrypted literal through reflective per-char code lookup; result goes to out[0].
  private static void decodeMapped(final String encoded, final int seed, final Object[] out) {
      if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
    try {
      // Decodes in two passes: first every char becomes a long code through a reflective helper,
      // then every code is narrowed back to a char.
      final int entryStep = decodeCounter + 1;
      decodeToggle = entryStep % 128;
      final int entryParity = entryStep % 2;
      final char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
      final IndexDecodeState state = new IndexDecodeState();
      // The seed is stored on the state object, which is passed twice to each helper call, so the
      // helper can read it.
      state.seed = seed;
      final int length = chars.length;
      final long[] codes = new long[length];
      state.index = 0;
      while (state.index < chars.length) {
        final int position = state.index;
        final char current = chars[state.index];
        long code;
        try {
          final Object[] args = new Object[3];
          args[2] = state;
          args[1] = state;
          args[0] = (int) current;
          Object method = ReflectionCache.methodCache.get(459106349);
          if (method == null) {
            final long elapsedRealtime = SystemClock.elapsedRealtime();
            final Class decoderClass = (Class) ReflectionCache.loadClass(36
                - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                1288 - ImageFormat.getBitsPerPixel(0),
                (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 61007));
            final byte first = decodeTable[0];
            final byte start = (byte) (first - 1);
            final Object[] name = new Object[1];
            buildMethodName(start, (byte) start, (byte) -first, name);
            method = decoderClass.getMethod((String) name[0], int.class, Object.class, Object.class);
            ReflectionCache.methodCache.put(459106349, method);
          }
          code = (Long) ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          final Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        // Each code is unmasked with codeKey combined with a constant before it is stored for the
        // second pass.
        codes[position] = code ^ (codeKey ^ 0x8cdfb8acae1b65aL);
        try {
          final Object[] args = {state, state};
          // Three lookup sites share cache key 1192222371; whichever runs first stores the method,
          // and the other two then reuse it without resolving their own class.
          Object method = ReflectionCache.methodCache.get(1192222371);
          if (method == null) {
            method = ((Class) ReflectionCache.loadClass(34 - ExpandableListView.getPackedPositionChild(0L),
                1887 - ExpandableListView.getPackedPositionGroup(0L), (char) Color.green(0)))
                .getMethod("", Object.class, Object.class);
            ReflectionCache.methodCache.put(1192222371, method);
          }
          ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          final Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
      }
      final char[] decoded = new char[length];
      state.index = 0;
      // The second pass resets the index, so the shared stepping helper must advance state.index
      // again for this loop to end.
      while (state.index < chars.length) {
        final int step = decodeCounter + 105;
        decodeToggle = step % 128;
        if (step % 2 == 0) {
          // The cast to int and then char keeps the low 16 bits; for example, code 0x10041 becomes
          // 'A' (0x0041).
          decoded[state.index] = (char) (int) codes[state.index];
          try {
            final Object[] args = {state, state};
            Object method = ReflectionCache.methodCache.get(1192222371);
            if (method == null) {
              final int classIndex = (ViewConfiguration.getPressedStateDuration() >> 16) + 35;
              final long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
              method = ((Class) ReflectionCache.loadClass(classIndex,
                  1888 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                  (char) ExpandableListView.getPackedPositionGroup(0L)))
                  .getMethod("", Object.class, Object.class);
              ReflectionCache.methodCache.put(1192222371, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            final Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          throw null;
        }
        decoded[state.index] = (char) (int) codes[state.index];
        try {
          final Object[] args = {state, state};
          Object method = ReflectionCache.methodCache.get(1192222371);
          if (method == null) {
            method = ((Class) ReflectionCache.loadClass(35 - View.combineMeasuredStates(0, 0),
                TextUtils.getOffsetAfter("", 0) + 1887, (char) Drawable.resolveOpacity(0, 0)))
                .getMethod("", Object.class, Object.class);
            ReflectionCache.methodCache.put(1192222371, method);
          }
          ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          final Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
      }
      // The output has the same length as the input, because the second pass fills every slot.
      out[0] = new String(decoded);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Called from the static block after initDecodeTable, before any decode can read these keys.
   */
  static void initKeys() {
    charKey = 4474538026216600225L;
    codeKey = -3770147816599098475L;
  }

  /**
   * Sets the table that buildMethodName and both decoders read.
   */
  static void initDecodeTable() {
    decodeTable = new byte[]{};
    decodeTableSeed = 134;
  }

  // Rebuilds a reflective method name from decodeTable; result goes to out[0].
  private static void buildMethodName(final int count, final short start, final byte offset, final Object[] out) {
    final int size = count * 4 + 1;
    int value = start + 114;
    final byte[] table = decodeTable;
    // position is incremented before its first use, so the first delta read is table[offset + 5];
    // for offset -5 that is table[0].
    int position = offset + 4;
    final byte[] bytes = new byte[size];
    final int last = size - 1;
    int index;
    if (table == null) {
      value = last + position;
      index = 0;
    } else {
      index = 0;
    }
    while (true) {
      position++;
      // Only the low 8 bits of the running value are stored, so the sum wraps mod 256.
      bytes[index] = (byte) value;
      if (index == last) {
        // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte to the char with
        // the same low 8 bits, which gives a range of 0 to 255.
        out[0] = new String(bytes, 0);
        return;
      }
      final byte delta = table[position];
      index++;
      value += delta;
    }
  }

  /**
   * The unchecked cast to T is erased, so the original throwable is thrown unchanged; the
   * RuntimeException return type lets callers write throw sneakyThrow(e) to end a path.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }

}
