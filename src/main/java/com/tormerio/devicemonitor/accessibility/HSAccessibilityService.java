/*
 * Keeps a process-wide registry of callbacks keyed by integer and fans out the service's creation,
 * destruction and each accessibility event to them, posting every delivery onto the handler stored
 * with that callback. The running service object is published in a static holder on creation and
 * on each event, and cleared on interrupt or destroy, which is what getInstance and isRunning
 * report. Registration, removal and each fan-out run as static synchronized methods, so the
 * registry is never walked while it changes. Exceptions thrown by a callback are caught inside its
 * posted runnable and printed, so they never reach the service.
 */
package com.tormerio.devicemonitor.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.util.SparseArray;
import android.view.accessibility.AccessibilityEvent;

import com.solvivan.rocketclean.pro.AppContext;
import com.solvivan.rocketclean.pro.AccessibilityCallback;
import com.solvivan.rocketclean.pro.CallbackHolder;
import com.solvivan.rocketclean.pro.DebugMode;

/**
 * Accessibility service that forwards its lifecycle and events to registered callbacks.
 */
public class HSAccessibilityService extends AccessibilityService {

    /**
     * SparseArray is not thread-safe, which is why every read and write of this map happens inside
     * a static synchronized method.
     */
    private static final SparseArray<CallbackHolder<AccessibilityCallback>> callbacks 
                    = new SparseArray<>();
    
    /**
     * Last key handed out; it is incremented before use, so the first registration gets key 1.
     */
    private static volatile int nextKey = 0;
    
    /**
     * Holds the service object currently alive in this process, or null; written only by the
     * lifecycle and event callbacks below.
     */
    private static final class ServiceHolder {
        static HSAccessibilityService instance = null;
    }

    public static HSAccessibilityService getInstance() {
        return ServiceHolder.instance;
    }
    
    public static int registerCallback(AccessibilityCallback handler) {
        return storeCallback(handler);
    }

    /**
     * Trace of the wrap: with nextKey at 10000 the increment gives 10001, which is reset to 0, so
     * keys run 1..10000, then 0, 1, and so on; put replaces any holder still stored under a reused
     * key.
     */
    synchronized private static int storeCallback(AccessibilityCallback handler) {
        // Keys wrap around after 10000.
        if(++nextKey > 10000){
            nextKey = 0;
        }
        callbacks.put(nextKey,new CallbackHolder<AccessibilityCallback>(handler));
        return nextKey;
    }

    /**
     * Removing a key that is not present leaves the map unchanged.
     */
    public synchronized static void unregisterCallback(int key){
        callbacks.remove(key);
    }

    public static boolean isRunning(){
        return ServiceHolder.instance != null;
    }
    
    /**
     * Posting defers each callback until after this method returns and releases the class lock, so
     * a callback may register or unregister without blocking on that lock.
     */
    synchronized private static void notifyCreated() {
        final int size = callbacks.size();
        for(int i=0;i<size;i++){
            CallbackHolder<AccessibilityCallback> holder =  callbacks.get(callbacks.keyAt(i));
            if(holder == null)break;
            holder.handler.post(new Runnable() {
                @Override
                public final void run() {
                    try{
                        holder.callback.onServiceAvailable();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    
    /**
     * All callbacks receive the same event object, the copy made in onAccessibilityEvent.
     */
    synchronized private static void dispatchEvent(final AccessibilityEvent event) {
        final int size = callbacks.size();
        for(int i=0;i<size;i++){
            CallbackHolder<AccessibilityCallback> holder =  callbacks.get(callbacks.keyAt(i));
            if(holder == null)break;
            holder.handler.post(new Runnable() {
                @Override
                public final void run() {
                    try{
                        holder.callback.onAccessibilityEvent(event);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Each callback gets status code 2 together with the given message text.
     */
    synchronized private static void broadcastMessage(final String message) {
        final int size = callbacks.size();
        for(int i=0;i<size;i++){
            CallbackHolder<AccessibilityCallback> holder =  callbacks.get(callbacks.keyAt(i));
            if(holder == null)break;
            holder.handler.post(new Runnable() {
                @Override
                public final void run() {
                    try{
                        holder.callback.onServiceStatusChanged(2, message);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Published before notifying, so a callback that runs onServiceAvailable sees isRunning
        // true and a non-null getInstance.
        ServiceHolder.instance=this;
        notifyCreated();
        
        // setPackage keeps the broadcast inside this app; a failure is rethrown only in debug mode
        // and otherwise ignored.
        try{
            Intent intent = new Intent("com.tormerio.device.accessibility.service.ACCESSIBILITY_SERVICE_AVAILABLE");
            intent.setPackage(AppContext.getContext().getPackageName());
            AppContext.getContext().sendBroadcast(intent);
        }catch(Exception e){
            if(DebugMode.isDebugging()){
                throw e;
            }
        }
        
        new StringBuilder("HSAccessibilityService onCreate,").append(AppContext.getProcessName());
    }

    @Override
    public void onDestroy() {
        // Cleared before the callbacks are told, so isRunning already returns false when they
        // handle the message.
        ServiceHolder.instance=null;
        new StringBuilder("HSAccessibilityService onDestroy:").append(AppContext.getProcessName());     
        broadcastMessage(" AccessibilityService onDestroy ");
        Intent intent = new Intent("com.tormerio.device.accessibility.service.ACCESSIBILITY_SERVICE_UNAVAILABLE");
        intent.setPackage(AppContext.getContext().getPackageName());
        AppContext.getContext().sendBroadcast(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Re-published on every event, which restores the instance after onInterrupt has set it to
        // null.
        ServiceHolder.instance=this;
        try{
            // obtain makes a copy because the system may recycle the original event once this
            // method returns, while the callbacks run later on their handlers.
            dispatchEvent(AccessibilityEvent.obtain(event));
        }catch(Exception e){
            new StringBuilder("err:").append(e.getMessage());
            if(DebugMode.isDebugging()){
                throw e;
            }
        }   
    }

    @Override
    public void onInterrupt() {
        ServiceHolder.instance=null;
        new StringBuilder("HSAccessibilityService onInterrupt:").append(AppContext.getProcessName());
    }
    
    @Override
    public void onServiceConnected() {
        new StringBuilder("HSAccessibilityService onServiceConnected:").append(AppContext.getProcessName());
    }
}
