/*
 * Holds a list of update statuses together with one value of type T. It is filled only through the
 * constructor.
 */
package mil.peldaren.inscom.iep.ucd.writer;

import java.util.List;

import mil.peldaren.inscom.ucd.spi.update.UpdateStatus;

public class WriteResults<T> {

	private List<UpdateStatus> status;
	private T t;

	public WriteResults(List<UpdateStatus> status, T t) {
		this.status = status;
		this.t = t;
	}

	public List<UpdateStatus> getStatus() {
		return status;
	}

	public T get() {
		return t;
	}
}
