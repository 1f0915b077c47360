package unnamed;

/**
 * A named, reference-counted image. The creator holds the first reference; RendererRegistry
 * takes one more on register. When the last reference goes, the image is destroyed.
 */
public abstract class RecyclableImage {
    private String name;
    private int refCount = 1;
    private boolean recycled;

    public RecyclableImage(String name) {
        this.name = name;
    }

    /** Sets up a fresh image: one reference, not recycled. */
    protected void init() {
        refCount = 1;
        recycled = false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public synchronized int getRefCount() {
        return refCount;
    }

    public synchronized void retain() {
        refCount++;
        recycled = false;
    }

    public synchronized void decRef() {
        if (refCount > 0) {
            refCount--;
        }
    }

    /** Drops one reference and destroys the image when none is left. */
    public void release() {
        decRef();
        if (getRefCount() <= 0) {
            recycle();
        }
    }

    public synchronized void recycle() {
        if (!recycled) {
            recycled = true;
            refCount = 0;
            destroy();
        }
    }

    public boolean isRecycled() {
        return recycled;
    }

    public abstract void destroy();
}
