// Stand-in for the PAI SDK's init options.
package com.pexin.family.client;

public class PxConfigBuilder {
    boolean log;
    boolean debug;
    boolean multiProcess;

    public PxConfigBuilder withLog(boolean log) {
        this.log = log;
        return this;
    }

    public PxConfigBuilder setDebug() {
        this.debug = true;
        return this;
    }

    public PxConfigBuilder enableMultiProcess(boolean multiProcess) {
        this.multiProcess = multiProcess;
        return this;
    }
}
