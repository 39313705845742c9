/*
 * Same task contract as IEsptouchTask, plus a DEBUG constant that, as an interface field, is
 * implicitly public static final and set to true.
 */
package solrorix.com.wifi.smartsocket.sdk8266;

import java.util.List;

public interface __IEsptouchTask {
	
	boolean DEBUG = true;
	
	boolean isCancelled();

	void setEsptouchListener(final IEsptouchListener listener);

	IEsptouchResult executeForResult() throws RuntimeException;

	List<IEsptouchResult> executeForResults(int expectTaskResultCount) throws RuntimeException;

	void interrupt();
}
