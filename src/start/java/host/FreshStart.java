package host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs each test in a sandbox of its own, as a device runs each start of the app in a new process: the
 * app's static state (singletons, caches) does not carry over from one test to the next.
 */
public class FreshStart extends RobolectricTestRunner {
    public FreshStart(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("host.process." + method.getDeclaringClass().getName() + "." + method.getName())
                .build();
    }
}
