/*
 * ThreadFactory whose threads all carry one fixed name. Each newThread call makes a new, unstarted
 * thread that runs the given Runnable under that name.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Makes threads that carry the given name.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name);
    }
}
