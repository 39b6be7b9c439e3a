package cn.zenrevik.base.util;

/**
 * Set when the system told the app that memory runs low (MainService.onLowMemory).
 */
public final class MemoryStatus {
    public static volatile boolean lowMemory;

    private MemoryStatus() {
    }
}
