/*
 * A Runnable with a fixed priority whose natural order puts higher priorities first, so a priority
 * queue of them gives out the highest first. run hands the work to doSth.
 */
package com.norsalia.users.net;

/**
 * A task with a priority; MyThreadPoolExecutor runs the higher ones first.
 */
public abstract class AbstractPriorityRunnable implements Runnable, Comparable<AbstractPriorityRunnable> {

    private final int priority;

    public AbstractPriorityRunnable(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public int compareTo(AbstractPriorityRunnable other) {
        // The operands are swapped: this 5 against other 2 gives a negative result, so 5 sorts
        // ahead of 2.
        return Integer.compare(other.priority, priority);
    }

    @Override
    public final void run() {
        // run is final, so subclasses put their work in doSth.
        doSth();
    }

    public abstract void doSth();
}
