// Stand-in for Play services' BaseGmsClient (shipped obfuscated as `a`): keeps the bound service
// binder and hands out its interface through q() (getService).
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.IInterface;

public abstract class a {

    private final IBinder service;
    private IInterface serviceInterface;

    protected a(IBinder service) {
        this.service = service;
    }

    protected abstract IInterface createServiceInterface(IBinder service);

    public final synchronized IInterface q() {
        if (serviceInterface == null) serviceInterface = createServiceInterface(service);
        return serviceInterface;
    }
}
