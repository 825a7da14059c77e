/*
 * Checks Promise and Futures. thenCompose waits for the future that its step returns. A rejection
 * skips the thenCompose and thenApply steps and reaches onFailure. thenApply either maps the value
 * or turns an exception thrown by the mapping into a failure. Outcomes go into one list, so their
 * order is checked as well.
 */
package com.alvalin.future;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The SDK's promises: a chain of asynchronous steps, its failure, and a mapped value.
 */
public class PromiseTest {
    private final List<Object> outcome = new ArrayList<>();

    @Test
    public void aChainRunsEachStepOnTheResultOfTheLast() {
        Promise<Integer> first = new Promise<>();
        final Promise<String> second = new Promise<>();
        first.getFuture().thenCompose(value -> {
            outcome.add("step " + value);
            return second.getFuture();
        }).onSuccess(outcome::add);

        first.resolve(1);
        assertEquals("[step 1]", outcome.toString());
        second.resolve("done");
        // A second resolve is ignored; the future keeps "done" and onSuccess does not run again.
        second.resolve("again");
        assertEquals("[step 1, done]", outcome.toString());
    }

    @Test
    public void aFailureSkipsTheStepsAndReachesTheEnd() {
        Future<Object> chain = Futures.<Integer>rejected(new IllegalStateException("no device"))
                .thenCompose(value -> Futures.resolved("never"))
                .thenApply(value -> "never");
        chain.onSuccess(outcome::add).onFailure(error -> outcome.add(error.getMessage()));
        // A compose step that returns null fails the chain with this message.
        Futures.resolved(1).thenCompose(value -> null).onFailure(error -> outcome.add(error.getMessage()));
        assertEquals("[no device, Callback returned no future.]", outcome.toString());
    }

    @Test
    public void aMappedValueOrTheErrorOfTheMapping() {
        Promise<Integer> bpm = new Promise<>();
        bpm.getFuture().thenApply(value -> value + " bpm").onSuccess(outcome::add);
        // Two mappings of the same future run separately; parsing "x72" throws, and that becomes
        // the failure of this chain only.
        bpm.getFuture().thenApply(value -> Integer.parseInt("x" + value)).onFailure(error -> outcome.add(error.getClass().getSimpleName()));
        bpm.resolve(72);
        assertEquals("[72 bpm, NumberFormatException]", outcome.toString());
    }
}
