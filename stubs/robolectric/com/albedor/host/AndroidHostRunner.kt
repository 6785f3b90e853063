/*
 * Part of the stand-in for the app's host, written for this project. Android creates the manifest's content
 * providers before Application.onCreate (FirebaseInitProvider initialises FirebaseApp that way, FileProvider
 * serves shared files); Robolectric, the host here, leaves them out unless its test environment is asked to
 * install them. This runner asks, then runs each test as RobolectricTestRunner does.
 */
package com.albedor.host

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

class AndroidHostRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
