/*
 * Exercises RequestsRateLimiter with an exponential backoff policy and a throttle policy in front
 * of a fake service proxy. The failures that proxy throws are queued in answers. Time is moved
 * forward by idling Robolectric's main looper, which advances its clock without real sleeping.
 * calls counts how many requests got through to the service.
 */
package com.amazon.weblab.mobile.service.ratelimiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;
import com.amazon.weblab.mobile.service.IServiceProxy;
import com.amazon.weblab.mobile.service.InternalServerErrorException;
import com.amazon.weblab.mobile.service.MobileWeblabGetTreatmentAssignmentResponse;
import com.amazon.weblab.mobile.service.ThrottledServiceCallException;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestsRateLimiterTest {
    private final SessionInfo session = new SessionInfo("session", "market");
    private final CustomerInfo customer = new CustomerInfo("amzn1.account.TEST");
    /** What the service answers next: null for success, else the exception it raises. */
    private final Deque<MobileWeblabException> answers = new ArrayDeque<>();
    private int calls;

    /**
     * Counts each request that reaches it and throws the next queued failure. When the queue is
     * empty it answers with no assignments. recordTrigger is never expected here.
     */
    private final IServiceProxy service = new IServiceProxy() {
        @Override
        public MobileWeblabGetTreatmentAssignmentResponse getTreatmentAssignments(SessionInfo sessionInfo,
                CustomerInfo customerInfo, Collection<String> weblabs) throws MobileWeblabException {
            calls++;
            MobileWeblabException failure = answers.poll();
            if (failure != null) {
                throw failure;
            }
            return new MobileWeblabGetTreatmentAssignmentResponse(Collections.<String, TreatmentAssignment>emptyMap());
        }

        @Override
        public MobileWeblabTriggerResult recordTrigger(TreatmentAssignment assignment, SessionInfo sessionInfo,
                CustomerInfo customerInfo) {
            throw new UnsupportedOperationException();
        }
    };

    private final RequestsRateLimiter limiter = new RequestsRateLimiter(service, Arrays.asList(
            new ExponentialBackoffRequestRatePolicy(0), new ThrottledRequestRatePolicy(60)), "TEST_CLIENT");

    /**
     * With deniedBy set, the call must throw a MobileWeblabException whose message names that
     * policy. With null, any MobileWeblabException is ignored, so the call passes whether the
     * service failed or not.
     */
    private void call(String deniedBy) {
        try {
            limiter.getTreatmentAssignments(session, customer, Collections.singleton("W"));
            if (deniedBy != null) {
                fail("The call was not denied");
            }
        } catch (MobileWeblabException e) {
            if (deniedBy != null) {
                assertEquals(deniedBy + " rejected the request", e.getMessage());
            }
        }
    }

    private static void wait(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void aServerErrorBacksOffAndAThrottledCallWaitsOutItsWindow() {
        // The 500 reaches the service (call 1), and the next call is denied at once. After 2001 ms
        // a second 500 gets through (call 2), but now 2001 ms is not enough and the call is
        // denied. 2000 ms more lets a 429 through (call 3). After 59 minutes the throttle still
        // denies, and 2 more minutes let the call through (call 4).
        answers.add(new InternalServerErrorException("500"));
        call(null);
        call("ExponentialBackoffRequestRatePolicy");
        wait(Duration.ofMillis(2001));
        answers.add(new InternalServerErrorException("500"));
        call(null);
        wait(Duration.ofMillis(2001));
        call("ExponentialBackoffRequestRatePolicy");
        wait(Duration.ofMillis(2000));
        answers.add(new ThrottledServiceCallException("429"));
        call(null);
        wait(Duration.ofMinutes(59));
        call("ThrottledRequestRatePolicy");
        wait(Duration.ofMinutes(2));
        call(null);

        // Four calls reached the service and every queued failure was used, so no denied call
        // consumed an answer.
        assertEquals(4, calls);
        assertTrue(answers.isEmpty());
    }
}
