/*
 * Result callbacks: onFail receives a message, onSucess a message plus a payload.
 */
package wyk8.com.jla.util;

public interface TransferHandle {

    public void onFail(String msg);

    public void onSucess(String msg, Object obj);
}
