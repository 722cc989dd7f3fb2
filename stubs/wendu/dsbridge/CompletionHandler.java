// Stand-in for DSBridge's CompletionHandler (no registry serves DSBridge): how a bridge method answers the page.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
