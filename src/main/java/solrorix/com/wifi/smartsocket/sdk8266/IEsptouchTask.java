/*
 * Contract of an Esptouch task: it can be run for one result or for an expected count of results,
 * it can report results through a listener, and it can be interrupted.
 */
package solrorix.com.wifi.smartsocket.sdk8266;

import java.util.List;

public interface IEsptouchTask {
	
	boolean isCancelled();

	void setEsptouchListener(final IEsptouchListener listener);

	IEsptouchResult executeForResult() throws RuntimeException;

	List<IEsptouchResult> executeForResults(int expectTaskResultCount) throws RuntimeException;

	void interrupt();
}
