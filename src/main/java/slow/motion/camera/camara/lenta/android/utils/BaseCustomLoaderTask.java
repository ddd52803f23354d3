/*
 * Base for background tasks that show a progress dialog while they run. The dialog is dismissed on
 * completion or cancel, and then exactly one listener is told the outcome. Texts are given either
 * directly or as string resource ids, which the constructors resolve at once, so the context must
 * be usable at construction. Subclasses report failure from doInBackground with
 * notifyErrorOcurred. onPostExecute reads that flag to choose between the error listener and the
 * success listener, so listeners must be set before the task finishes.
 */
package slow.motion.camera.camara.lenta.android.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public abstract class BaseCustomLoaderTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	protected Context context;	
	protected ProgressDialog progressDialog;
	protected String dialogMessage;
	protected String operationPerformedMessage;
	private boolean errorOcurred;
	/**
	 * A string resource id. It stays null until an error is reported with a message.
	 */
	protected Integer errorMsg;

	protected OnOperationPerformedListener<Result> onOperationPerformedListener;
	protected OnLoaderErrorListener onLoaderErrorListener;

	/**
	 * Interfaz para notificar el resultado de la operación
	 */
	public interface OnOperationPerformedListener<Result> {		
		public void onOperationPerformed(String result, Result resultValue);
	}
	
	/**
	 * Interfaz para notificar cuando ha ocurrido un error
	 */
	public interface OnLoaderErrorListener {
		public void onLoaderError(String errorMsg);
	}

	public BaseCustomLoaderTask(Context context, String dialogMessage){
		this.context = context;	
		this.dialogMessage = dialogMessage;		
		this.errorMsg = null;
		this.errorOcurred = false;
	}
	
	public BaseCustomLoaderTask(Context context, Integer dialogMessageRes){
		this.context = context;	
		this.dialogMessage = this.context.getString(dialogMessageRes);		
		this.errorMsg = null;
		this.errorOcurred = false;
	}
	
	public BaseCustomLoaderTask(Context context, Integer dialogMessageRes, Integer operationPerformed){
		this.context = context;	
		this.dialogMessage = this.context.getString(dialogMessageRes);
		// With no id here the success message stays null, as it does with the first two
		// constructors. The success listener then gets null text.
		if(operationPerformed != null)
			this.operationPerformedMessage = this.context.getString(operationPerformed);
		this.errorMsg = null;
		this.errorOcurred = false;
	}
	
	  /**
     * Registra el listener que se notifica cuando ocurre un error.
     */
    public void setOnLoaderErrorListener(OnLoaderErrorListener onLoaderErrorListener) {
        this.onLoaderErrorListener = onLoaderErrorListener;
    }
    
	public void setOnOperationPerformedListener(OnOperationPerformedListener<Result> onOperationPerformedListener) {
		this.onOperationPerformedListener = onOperationPerformedListener;
	}	
	
	@Override
	protected void onPreExecute() {		
		// A task cancelled before it starts never shows its dialog.
		if(!isCancelled()){
			this.progressDialog = ProgressDialog.show(context, null, dialogMessage, true);
		}
	}	
	
	@Override
	protected void onCancelled() {
		// A cancelled task runs this instead of onPostExecute, so it calls neither listener.
		cancelProgressDialog();
	}

	@Override
	protected void onPostExecute(Result result) {			
		cancelProgressDialog();
		// Subclasses flag a failure in doInBackground through notifyErrorOcurred. The error
		// listener then runs instead of the success listener, with the text taken from errorMsg,
		// or null when the failure gave no message.
		if(errorOcurred){
			if(onLoaderErrorListener != null)
				onLoaderErrorListener.onLoaderError(errorMsg != null ? context.getString(errorMsg) : null);
		}else{
			if(onOperationPerformedListener != null){
				onOperationPerformedListener.onOperationPerformed(operationPerformedMessage, result);
			}
		}		
	}	
	
	/**
	 * Exceptions from dismiss are swallowed, so a dialog whose window is already gone cannot keep
	 * the listeners from running.
	 */
	private void cancelProgressDialog() {
		if(progressDialog != null)
			try {
				progressDialog.dismiss();
			} catch (Exception e) {}
	}			

	/**
	 * Logs only when asked, using the given tag. The flag is never reset, so once it is set the
	 * task ends on the error path.
	 */
	protected void notifyErrorOcurred(int errorMsgRes, Exception e, boolean log, String tag){
		if(log)
			Log.e(tag, e.toString());
		this.errorOcurred = true;
		this.errorMsg = errorMsgRes;
	}
	
	protected void notifyErrorOcurred(int errorMsgRes){
		this.errorOcurred = true;
		this.errorMsg = errorMsgRes;
	}
	
	/**
	 * Leaves errorMsg as it was, so the error listener gets null unless an id was set earlier.
	 */
	protected void notifyErrorOcurred(){
		this.errorOcurred = true;
	}
}
