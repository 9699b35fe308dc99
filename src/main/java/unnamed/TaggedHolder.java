/*
 * Multi-purpose holder pairing an int kind with an untyped payload. Each constructor sets a kind
 * and builds or stores the payload, and most methods cast payload to the one type their role
 * needs, so a method works only on an instance built with the matching payload: a Parcel for the
 * write methods, a MutableScatterMap for the multi-value map methods, an ArrayDeque for the scope
 * checks, a SocketConnection for the session callbacks, and so on. Roles include credential
 * callbacks and provider lookup, fragment activity results, a depth-sorted node set, view model
 * lookup, a sign-in store and a key template. Of the methods, only toString reads kind, and only
 * for kind 5.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Magnifier;

import androidx.collection.MutableObjectList;
import androidx.collection.MutableScatterMap;
import androidx.collection.ScatterMapKt;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.crypto.tink.shaded.protobuf.ByteString;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class TaggedHolder implements CredentialCallback, ActivityResultHandler, RemoteInvocation, SpecProvider, OutlineShape {

    /**
     * Set by every constructor; apart from construction, only toString branches on it.
     */
    public int kind;
    public Object payload;

    public TaggedHolder(int k, Object p) {
        this.kind = k;
        this.payload = p;
    }

    /**
     * Kind 20 holds a FloatSpring built with 0.01f as its third argument; get returns it for any
     * index.
     */
    public TaggedHolder(float f, float f2) {
        this.kind = 20;
        this.payload = new FloatSpring(f, f2, 0.01f);
    }

    /**
     * Leaves payload null; the boolean argument is not read.
     */
    public TaggedHolder(int k, boolean dummy) {
        this.kind = k;
    }

    /**
     * Kind 23 keeps only the request, which accept later casts back to AuthRequest; the api
     * argument is not stored.
     */
    public TaggedHolder(SignInApi api, AuthRequest request) {
        this.kind = 23;
        this.payload = request;
    }

    public static TaggedHolder instance;

    /**
     * Creates one process-wide instance from the application context under the class lock, so
     * every later call returns that same holder whatever context it passes.
     */
    public static TaggedHolder getInstance(Context context) {
        Class<TaggedHolder> lockClass = TaggedHolder.class;
        TaggedHolder holder;
        synchronized (lockClass) {
            Context applicationContext = context.getApplicationContext();
            synchronized (lockClass) {
                holder = instance;
                if (holder == null) {
                    holder = new TaggedHolder(applicationContext);
                    instance = holder;
                }
            }
        }
        return holder;
    }

    @Override public void onEvent(Object event) {
        // Resumes the pending continuation in payload with a failure only while it is still
        // incomplete, so a callback arriving after completion is ignored.
        CredentialFailure failure = (CredentialFailure) event;
        Object p = this.payload;
        failure.getClass();
        if (((PendingContinuation) p).getState() instanceof IncompleteState) {
            ((PendingContinuation) p).resumeWith(new FailureResult(failure));
        }
    }

    @Override public void accept(Object t, Object u) {
        com.google.android.gms.common.internal.a client = (AuthClient) t;
        TaskSource taskSource = (TaskSource) u;
        // Wraps the task source in a callback, writes the callback binder and then the request
        // into a parcel obtained from the service proxy, and transacts with code 2; the receiving
        // side reads these in the same order.
        ResultCallbackStub callback = new ResultCallbackStub(taskSource, 0);
        AuthRequest request = (AuthRequest) this.payload;
        BinderProxyBase service = (AuthServiceProxy) client.q();
        Parcel parcel = service.obtainData();
        int i = ParcelHelper.INIT_FLAG;
        parcel.writeStrongBinder(callback);
        ParcelHelper.writeParcelable(parcel, request);
        service.transact(parcel, 2);
    }

    /**
     * Only attached nodes may enter the set; an unattached node raises an illegal-state error
     * before the payload is touched.
     */
    public void addNode(LayoutNodeRef node) { if (!node.isAttached()) { RuntimeHelpers.illegalState("DepthSortedSet.add called on an unattached node"); throw null; } ((NodeTreeSet) this.payload).add(node); }

    @Override public void onActivityResult(Object obj) {
        ActivityResultData result = (ActivityResultData) obj;
        FragmentManagerImpl manager = (FragmentManagerImpl) this.payload;
        // Results are matched to launches first in, first out: the oldest launched-fragment record
        // is taken, and an empty queue only logs a warning.
        LaunchedFragmentInfo info = (LaunchedFragmentInfo) manager.launchedFragments.pollFirst();
        if (info == null) {
            Log.w("FragmentManager", "No Activities were started for result for " + this);
            return;
        }
        String str = info.who;
        int i = info.requestCode;
        FragmentEntry fragment = manager.fragmentStore.findByWho(str);
        // The record's who string locates the fragment, and its request code is forwarded with the
        // result code and data; an unknown fragment is only logged.
        if (fragment != null) fragment.onActivityResult(i, result.resultCode, result.data);
        else Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + str);
    }

    /**
     * Keeps several values per key: the first value is stored bare, a second distinct value turns
     * the slot into a MutableObjectList holding both, and later values are appended. Putting the
     * same object again while it is stored bare leaves the slot unchanged. Example: put(k, a),
     * put(k, b), put(k, c) leaves the list [a, b, c] under k.
     */
    public void putValue(Object key, Object value) {
        MutableScatterMap map = (MutableScatterMap) this.payload;
        // A negative index marks an absent key, and ~i is then the free slot that receives both
        // key and value.
        int i = map.findInsertIndex(key);
        Object existing = i < 0 ? null : map.values[i];
        if (existing != null) {
            if (existing instanceof MutableObjectList) { ((MutableObjectList) existing).add(value); value = existing; }
            else if (existing != value) {
                MutableObjectList newArray = new MutableObjectList();
                newArray.add(existing);
                newArray.add(value);
                value = newArray;
            }
        }
        if (i < 0) {
            map.keys[~i] = key;
            map.values[~i] = value;
            return;
        }
        map.values[i] = value;
    }

    public void writeByte2(byte b) {
        ((Parcel) this.payload).writeByte(b);
    }

    @Override public ShapeOutline createLayer(long j, LayoutDir layoutDir, ScreenDensity density) { return new PathOutline((PathHandle) this.payload); }

    @Override public FloatSpec get(int i) { return (FloatSpring) this.payload; }

    public void writeFloat2(float f) { ((Parcel) this.payload).writeFloat(f); }

    /**
     * Writes a text unit as a type byte, followed by its float value unless the raw type is 0.
     * Type 0 writes byte 0 alone, type 4294967296 writes byte 1, and type 8589934592 writes byte
     * 2.
     */
    public void writeVarLong(long j) {
        long type = TextUnitValues.rawType(j);
        byte b = 0;
        if (!TextUnitTypes.same(type, 0L)) { if (TextUnitTypes.same(type, 4294967296L)) b = 1; else if (TextUnitTypes.same(type, 8589934592L)) b = 2; }
        writeByte2(b);
        if (!TextUnitTypes.same(TextUnitValues.rawType(j), 0L)) writeFloat2(TextUnitValues.value(j));
    }

    /**
     * Builds the lookup key from a Kotlin-style class name. Local and anonymous classes have no
     * name and fail; arrays of primitives use the mapped primitive name plus "Array", other arrays
     * use "kotlin.Array"; any other class uses its mapped Kotlin name or else its canonical Java
     * name. The chosen name is appended to the default-key prefix.
     */
    public ViewModel getViewModel(KClassRef classRef) {
        ViewModelLookup lookup = (ViewModelLookup) this.payload;
        String canonicalName;
        Class cls = classRef.jClass;
        Map names = KClassRef.classNames;
        if (cls.isAnonymousClass() || cls.isLocalClass()) {
            canonicalName = null;
        } else if (cls.isArray()) {
            Class componentType = cls.getComponentType();
            String primitiveName;
            canonicalName = componentType.isPrimitive() && (primitiveName = RuntimeHelpers.kotlinNameOf(componentType.getName())) != null ? primitiveName.concat("Array") : null;
            if (canonicalName == null) canonicalName = "kotlin.Array";
        } else {
            canonicalName = RuntimeHelpers.kotlinNameOf(cls.getName());
            if (canonicalName == null) canonicalName = cls.getCanonicalName();
        }
        if (canonicalName != null) return lookup.get(classRef, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName));
        Errors.fail("Local and anonymous classes can not be ViewModels");
        return null;
    }

    public boolean removeNode(LayoutNodeRef node) { if (!node.isAttached()) { RuntimeHelpers.illegalState("DepthSortedSet.remove called on an unattached node"); throw null; } return ((NodeTreeSet) this.payload).remove(node); }

    /**
     * Acts only if this session is still the connection's current socket and the connection is not
     * shut down, so close events from an older session are ignored; it then marks the connection
     * disconnected, clears the current socket and asks the view model, if any, to sync.
     */
    public void releaseIfCurrent(SocketSession session, String str) {
        ChatViewModel chatViewModel;
        session.getClass();
        if (((SocketConnection) this.payload).currentSocket.get() == session && !((SocketConnection) this.payload).shutDown.get()) {
            ((SocketConnection) this.payload).connected = false;
            AtomicReference atomicReference = ((SocketConnection) this.payload).currentSocket;
            // Retries until the compare-and-set clears the reference or another thread has already
            // replaced the session, so a newer socket installed in between is left in place.
            while (!atomicReference.compareAndSet(session, null) && atomicReference.get() == session) { }
            chatViewModel = ((SocketConnection) this.payload).viewModel;
            if (chatViewModel != null) chatViewModel.sync();
        }
    }

    /**
     * Uses the same guard and clearing as releaseIfCurrent, then lowercases the error description
     * with Locale.ROOT and checks it for each of the listed close and reset phrases; the matched
     * and unmatched paths both end by syncing the view model when one is set.
     */
    public void handleFailure(SocketSession session, Throwable th) {
        ChatViewModel chatViewModel;
        if (((SocketConnection) this.payload).currentSocket.get() == session && !((SocketConnection) this.payload).shutDown.get()) {
            ((SocketConnection) this.payload).connected = false;
            AtomicReference atomicReference = ((SocketConnection) this.payload).currentSocket;
            while (!atomicReference.compareAndSet(session, null) && atomicReference.get() == session) { }
            String message = CoreHelpers.describe(th);
            List list = CommandUtils.COMMANDS;
            String lowerMessage = message.toLowerCase(Locale.ROOT);
            lowerMessage.getClass();
            List closeMessages = ListsKt.listOf(new String[]{"socket closed", "socket is closed", "canceled", "cancelled", "eof", "connection reset", "broken pipe", "software caused connection abort", "stream was reset", "connection abort"});
            if (!closeMessages.isEmpty()) {
                Iterator it = closeMessages.iterator();
                while (it.hasNext()) {
                    if (TextOps.containsText(lowerMessage, (String) it.next(), false)) {
                        chatViewModel = ((SocketConnection) this.payload).viewModel;
                        if (chatViewModel == null) return;
                        chatViewModel.sync();
                        return;
                    }
                }
            }
            chatViewModel = ((SocketConnection) this.payload).viewModel;
            if (chatViewModel == null) return;
            chatViewModel.sync();
        }
    }

    /**
     * Removes obj wherever it appears as a value. From a list value it is taken out, and the slot
     * is removed once the list is empty; a bare value is removed only when it is the very same
     * object.
     */
    public void removeValueFromAll(Object obj) {
        MutableScatterMap map = (MutableScatterMap) this.payload;
        long[] metadata = map.metadata;
        int length = metadata.length - 2;
        if (length < 0) return;
        int i = 0;
        while (true) {
            long j = metadata[i];
            // Each long packs eight one-byte slot markers. A word whose masked value equals the
            // constant is skipped as a whole; inside a scanned word, a byte below 128 marks a
            // filled slot, and shifting right by 8 moves to the next slot.
            if ((((~j) << 7) & j & (-9187201950435737472L)) != -9187201950435737472L) {
                // For a group before the last, i - length is negative, so its complement is
                // non-negative and shifting by 31 gives 0, which means 8 slots; for the last
                // group, i equals length and the result is 7 slots, after which the scan stops.
                int i2 = 8 - ((~(i - length)) >>> 31);
                for (int i3 = 0; i3 < i2; i3++) {
                    if ((j & 255) < 128) {
                        int i4 = (i << 3) + i3;
                        Object key = map.keys[i4];
                        Object value = map.values[i4];
                        boolean matches;
                        if (value instanceof MutableObjectList) {
                            MutableObjectList list = (MutableObjectList) value;
                            list.remove(obj);
                            matches = list.isEmpty();
                        } else {
                            matches = value == obj;
                        }
                        if (matches) { map.removeValueAt(i4); }
                    }
                    j >>= 8;
                }
                if (i2 != 8) return;
            }
            if (i == length) return;
            i++;
        }
    }

    /**
     * Removes one value under key. From a list, the key is dropped once the list empties; from a
     * bare value, only when equals matches. Returns whether anything was removed.
     */
    public boolean removeValue(Object key, Object value) {
        MutableScatterMap map = (MutableScatterMap) this.payload;
        Object current = map.get(key);
        if (current instanceof MutableObjectList) { MutableObjectList list = (MutableObjectList) current; boolean removed = list.remove(value); if (removed && list.isEmpty()) map.remove(key); return removed; }
        else if (current != null && current.equals(value)) { map.remove(key); return true; }
        return false;
    }

    /**
     * Same guard as onEvent, but resumes the pending continuation with the success outcome.
     */
    @Override public void onResult(Object result) {
        CredentialOutcome outcome = (CredentialOutcome) result;
        Object p = this.payload;
        outcome.getClass();
        if (((PendingContinuation) p).getState() instanceof IncompleteState) {
            ((PendingContinuation) p).resumeWith(outcome);
        }
    }

    /**
     * Reads this app's own declared services, collects each service's metadata string under the
     * credential provider key, and instantiates each named class through a Context constructor.
     * Returns the single provider that reports itself available; no names, no available provider,
     * or a second available one all yield null.
     */
    public CredentialProviderApi findCredentialProvider() throws PackageManager.NameNotFoundException {
        Context context = (Context) this.payload;
        PackageInfo packageInfo;
        PackageManager packageManager = context.getPackageManager();
        packageInfo = packageManager.getPackageInfo(context.getPackageName(), 132);
        ArrayList arrayList = new ArrayList();
        ServiceInfo[] serviceInfoArr = packageInfo.services;
        if (serviceInfoArr != null) {
            for (ServiceInfo serviceInfo : serviceInfoArr) {
                BaseBundle bundle = serviceInfo.metaData;
                if (bundle != null) {
                    String string = bundle.getString("androidx.credentials.CREDENTIAL_PROVIDER_KEY");
                    if (string != null) arrayList.add(string);
                }
            }
        }
        List providerNames = CollectionOps.toList(arrayList);
        if (providerNames.isEmpty()) return null;
        Iterator it = providerNames.iterator();
        CredentialProviderApi provider = null;
        while (it.hasNext()) {
            try {
                // Any class that fails to load, construct or cast is skipped by the catch below
                // rather than aborting the search.
                Object created = Class.forName((String) it.next()).getConstructor(Context.class).newInstance(context);
                created.getClass();
                CredentialProviderApi candidate = (CredentialProviderApi) created;
                if (candidate.isAvailableOnDevice()) {
                    if (provider == null) provider = candidate;
                    else { Log.i("CredProviderFactory", "Only one active OEM CredentialProvider allowed"); return null; }
                }
            } catch (Throwable unused) {
                // providers that cannot be loaded are skipped
            }
        }
        return provider;
    }

    /**
     * A clear-restore request goes straight to the package-declared providers. On API 34 and
     * above, the framework provider is used when available on the device, with the
     * package-declared providers as a fallback; below 34, only the package-declared providers are
     * tried.
     */
    public static CredentialProviderApi resolveProvider(TaggedHolder holder, Object callSettings) throws PackageManager.NameNotFoundException {
        if (callSettings.equals("androidx.credentials.TYPE_CLEAR_RESTORE_CREDENTIAL")) return holder.findCredentialProvider();
        if (callSettings instanceof CredentialRequestData) for (CredentialOptionData option : (List<CredentialOptionData>) ((CredentialRequestData) callSettings).options) {}
        int i = Build.VERSION.SDK_INT;
        if (i >= 34) {
            FrameworkCredentialProvider platformProvider = new FrameworkCredentialProvider((Context) holder.payload);
            CredentialProviderApi provider = platformProvider.isAvailableOnDevice() ? platformProvider : null;
            if (provider == null) return holder.findCredentialProvider();
            return provider;
        }
        if (i > 33) return null;
        return holder.findCredentialProvider();
    }

    public void showMagnifier(float f, long j, long j2) { ((Magnifier) this.payload).show(Duration.x(j), Duration.y(j)); }

    /**
     * Returns the top of the scope stack without removing it, or 0 when the stack is empty.
     */
    public long peekScope() {
        ArrayDeque arrayDeque = (ArrayDeque) this.payload;
        if (arrayDeque.isEmpty()) return 0L;
        return ((Long) arrayDeque.peek()).longValue();
    }

    /**
     * Runs synchronized on this holder and also under the store's own lock, so other users of that
     * lock are held off while the preferences are cleared; apply commits the edit in the
     * background.
     */
    public synchronized void clearPreferences() {
        SignInStore store = (SignInStore) this.payload;
        ReentrantLock lock = store.lock;
        lock.lock();
        try {
            store.prefs.edit().clear().apply();
        } finally {
            lock.unlock();
        }
    }

    @Override public String toString() {
        switch (this.kind) {
            case 5:
                return ((NodeTreeSet) this.payload).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Throws while any scope remains on the stack, reporting the stack size and the top scope.
     */
    public void checkComplete() throws IOException {
        ArrayDeque arrayDeque = (ArrayDeque) this.payload;
        if (arrayDeque.isEmpty()) return;
        String message = "data item not completed, stackSize: " + arrayDeque.size() + " scope: " + peekScope();
        throw new IOException(message);
    }

    /**
     * Passes when the top scope equals j, and also when the top is anything other than -1 or -2;
     * it throws only when the top is -1 or -2 and differs from j. Example: top 5 with j = 3
     * passes, top -1 with j = 3 throws, and top -1 with j = -1 passes; an empty stack peeks as 0
     * and so passes.
     */
    public void expectScope(long j) throws IOException {
        long currentScope = peekScope();
        if (currentScope == j) return;
        if (currentScope != -1 && currentScope != -2) return;
        throw new IOException("expected non-string scope or scope " + j + " but found " + currentScope);
    }

    /**
     * Kind 0 wraps the shared sign-in store, refreshed before any read. When a default account key
     * is stored, the options JSON saved under a key derived from it is read and parsed, and a JSON
     * error is swallowed.
     */
    public TaggedHolder(Context context) {
        this.kind = 0;
        SignInStore store = SignInStore.getInstance(context);
        this.payload = store;
        store.refresh();
        String accountKey = store.readValue("defaultGoogleSignInAccount");
        if (TextUtils.isEmpty(accountKey)) return;
        String optionsJson = store.readValue(SignInStore.prefKey("googleSignInOptions", accountKey));
        if (optionsJson != null) {
            try {
                GoogleSignInOptions.b(optionsJson);
            } catch (JSONException unused) {
            }
        }
    }

    /**
     * Builds a key template holding the type URL and a copy of the key bytes, calling copyOnWrite
     * before each setter so the builder's instance can be modified. The output prefix comes from
     * an ordinal, with 0 to 3 mapping in order to TINK, LEGACY, RAW and CRUNCHY and any other
     * value failing. The result is wrapped as kind 10.
     */
    public static TaggedHolder buildFromKeyData(String typeUrl, byte[] keyBytes) {
        ProtoBuilder builder = KeyTemplateProto.newBuilder();
        builder.copyOnWrite();
        ((KeyTemplateProto) builder.instance).setTypeUrl(typeUrl);
        ByteString value = ByteString.copyFrom(keyBytes, 0, keyBytes.length);
        builder.copyOnWrite();
        ((KeyTemplateProto) builder.instance).setValue(value);
        OutputPrefix prefix;
        int ordinal = MiscOps.ordinalOf(1);
        if (ordinal == 0) prefix = OutputPrefix.TINK;
        else if (ordinal == 1) prefix = OutputPrefix.LEGACY;
        else if (ordinal == 2) prefix = OutputPrefix.RAW;
        else if (ordinal == 3) prefix = OutputPrefix.CRUNCHY;
        else { Errors.fail("Unknown output prefix type"); return null; }
        builder.copyOnWrite();
        ((KeyTemplateProto) builder.instance).setOutputPrefixType(prefix);
        return new TaggedHolder(10, (KeyTemplateProto) builder.build());
    }

    public static final InfoFactoryImpl DEFAULT_FACTORY = new InfoFactoryImpl(1);
    public static final int DEFAULT_KIND = 0;

    /**
     * Builds the payload the kind needs: 5 gets a comparator-ordered node set, 9 a sparse array,
     * 16 a scatter map, 25 an array deque used as the scope stack, and any other kind a composite
     * of message info sources.
     */
    public TaggedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 5:
                CoreHelpers.initLazy(Lambdas.MAP_INIT);
                ComparatorImpl comparator = new ComparatorImpl(8);
                this.payload = new NodeTreeSet(comparator);
                break;
            case 9:
                this.payload = new SparseArray(10);
                break;
            case 16:
                long[] emptyMetadata = ScatterMapKt.EmptyGroup;
                this.payload = new MutableScatterMap();
                break;
            case 25:
                this.payload = new ArrayDeque(16);
                break;
            default:
                MessageInfoSource descriptorSource;
                try {
                    // The descriptor-based factory is looked up reflectively, and DEFAULT_FACTORY
                    // is used when the lookup or the call fails; the built-in INSTANCE is listed
                    // first in the composite.
                    descriptorSource = (MessageInfoSource) Class.forName("com.google.crypto.tink.shaded.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance", null).invoke(null, null);
                } catch (Exception unused) {
                    descriptorSource = DEFAULT_FACTORY;
                }
                MessageInfoSource[] sources = new MessageInfoSource[]{InfoFactoryImpl.INSTANCE, descriptorSource};
                CompositeInfoSource composite = new CompositeInfoSource();
                composite.sources = sources;
                Charset utf8 = ProtoInternal.UTF_8;
                this.payload = composite;
                break;
        }
    }

    public TaggedHolder(ModelStore store, ModelFactory factory) {
        this(store, factory, CreationExtras.Empty.INSTANCE);
    }

    /**
     * Kind 21 wraps store, factory and extras in a ViewModelLookup; the two-argument constructor
     * passes empty extras.
     */
    public TaggedHolder(ModelStore store, ModelFactory factory, CreationExtras extras) {
        this.kind = 21;
        store.getClass();
        extras.getClass();
        this.payload = new ViewModelLookup(store, factory, extras);
    }

    /**
     * Kind 17 holds a decay spec built from the default decay settings and the given density.
     */
    public TaggedHolder(ScreenDensity density) {
        this.kind = 17;
        this.payload = new DecaySpec(DecayDefaults.DEFAULT, density);
    }

    public TaggedHolder(WorkerThreadFactory threadFactory) {
        this.kind = 18;
        // With no core threads, an unbounded maximum, a 60-second keep-alive and a
        // SynchronousQueue, each task is handed to an idle thread or a newly created one, and
        // threads idle for a minute end.
        this.payload = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
    }
}
