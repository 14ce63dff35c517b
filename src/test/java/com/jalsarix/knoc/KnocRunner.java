package com.jalsarix.knoc;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the app's Apache HTTP client taken as it is: android-all carries a few classes
 * of an older client under the same names (its SSLSocketFactory among them), which would break
 * every https request the app makes through DefaultHttpClient.
 */
public class KnocRunner extends RobolectricTestRunner {

    public KnocRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.").build();
    }
}
