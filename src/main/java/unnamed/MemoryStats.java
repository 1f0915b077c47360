/*
 * Reports heap and system memory figures, reaching hidden platform methods through reflection. The
 * constructor resolves the runtime object and three methods once. Each getter calls its method
 * only if it was found and otherwise returns 0, or, for readMemInfo, the array passed in. Heap
 * figures come straight from java.lang.Runtime.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.Method;

public class MemoryStats {
    private Method getExternalBytesAllocatedMethod;
    private String[] memInfoKeys;
    private Method readProcLinesMethod;
    private Runtime runtime = Runtime.getRuntime();
    /**
     * Static getRuntime result of the VM runtime class, or null when unavailable, in which case
     * the external-bytes method stays unset.
     */
    private Object vmRuntime = ReflectUtils.invokeStatic((Class) null, (Object) null, "dalvik.system.VMRuntime", (Class[]) null, "getRuntime");
    private Method getFreeMemoryMethod;

    public MemoryStats() {
        if (this.vmRuntime != null) {
            Class<?> klass = this.vmRuntime.getClass();
            if (klass != null) {
                this.getExternalBytesAllocatedMethod = ReflectUtils.findMethod(klass, "getExternalBytesAllocated");
            }
        }

        Class<?> VMRuntimeClass = ReflectUtils.findClass((Object) null, "android.os.Process");
        if (VMRuntimeClass != null) {
            this.getFreeMemoryMethod = ReflectUtils.findMethod(VMRuntimeClass, "getFreeMemory");
        }
        if (VMRuntimeClass != null) {
            this.readProcLinesMethod = ReflectUtils.findMethod(VMRuntimeClass, "readProcLines", new Class[]{String.class, String[].class, long[].class});
        }
    }

    public long getFreeMemory() {
        if (this.getFreeMemoryMethod != null) {
            Object result = ReflectUtils.invokeMethod((Object) null, this.getFreeMemoryMethod, new Object[0]);
            if (result instanceof Long) {
                return ((Long) result).longValue();
            }
        }
        return 0;
    }

    /**
     * Index 0 belongs to the first key, MemTotal; returns 0 when the lookup failed and readMemInfo
     * hands back null.
     */
    public long getTotalMemory() {
        long[] meminfo = readMemInfo(null);
        if (meminfo != null && meminfo.length >= 1) {
            return meminfo[0];
        }
        return 0;
    }

    /**
     * Room the heap can still grow plus free space already claimed, e.g. max 256 MB, total 64 MB,
     * free 16 MB gives 208 MB.
     */
    private long getJavaHeapFree() {
        return this.runtime.maxMemory() - this.runtime.totalMemory() + this.runtime.freeMemory();
    }

    /**
     * Growth room minus externally allocated bytes, without adding freeMemory(): max 256 MB, total
     * 64 MB, external 10 MB gives 182 MB.
     */
    private long getJavaHeapFreeExcludingExternal() {
        return (this.runtime.maxMemory() - this.runtime.totalMemory()) - getExternalBytesAllocated();
    }

    public long getAvailableMemory() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return getJavaHeapFree();
        }
        return getJavaHeapFreeExcludingExternal();
    }

    public long getMaxHeap() {
        return this.runtime.maxMemory();
    }

    public long getExternalBytesAllocated() {
        if (this.getExternalBytesAllocatedMethod != null) {
            Object result = ReflectUtils.invokeMethod(this.vmRuntime, this.getExternalBytesAllocatedMethod, new Object[0]);
            if (result instanceof Long) {
                return ((Long) result).longValue();
            }
        }
        return 0;
    }

    /**
     * Fills one slot per key in key order, and a null or too short array is replaced with a new
     * one of length 4. If readProcLines was not found, the argument is returned untouched, which
     * may be null.
     */
    public long[] readMemInfo(long[] outSizes) {
        if (this.readProcLinesMethod != null) {
            if (this.memInfoKeys == null) {
                this.memInfoKeys = new String[]{"MemTotal:", "MemFree:", "Buffers:", "Cached:"};
            }
            if (outSizes == null || outSizes.length < this.memInfoKeys.length) {
                outSizes = new long[this.memInfoKeys.length];
            }
            ReflectUtils.invokeMethod((Object) null, this.readProcLinesMethod, "/proc/meminfo", this.memInfoKeys, outSizes);
        }
        return outSizes;
    }
}
