package wyk8.com.jla.util;

/**
 * Reports an outcome: onFail with a message, or onSucess with a message and a result object.
 */
public interface TransferHandle {

    public void onFail(String msg);

    public void onSucess(String msg, Object obj);
}
