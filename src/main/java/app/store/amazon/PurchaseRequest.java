/*
 * Holds one purchase request's id and user, fixed at construction, plus a status and retry count
 * that start at 0. Both are volatile, so a write on one thread is seen by readers on another.
 */
package app.store.amazon;

public class PurchaseRequest {

	public final String requestId;
	public final String userId;
	public volatile int status = 0;
	public volatile int retryCount = 0;

	public PurchaseRequest(final String requestId, final String userId) {
		this.requestId = requestId;
		this.userId = userId;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setStatus(final int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setRetryCount(final int retryCount) {
		this.retryCount = retryCount;
	}

	public int getRetryCount() {
		return retryCount;
	}

}
