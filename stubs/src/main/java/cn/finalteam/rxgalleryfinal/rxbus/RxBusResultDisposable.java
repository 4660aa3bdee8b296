// Stand-in for RxGalleryFinal's RxBusResultDisposable (RxGalleryFinal is not available here).
package cn.finalteam.rxgalleryfinal.rxbus;

/**
 * Receives the gallery's result event on the main thread.
 */
public abstract class RxBusResultDisposable<T> {

    protected abstract void onEvent(T t) throws Exception;

    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
