/*
 * Runs one background command, picked by the command code given at construction, and then hands
 * the finished task to an optional IData delegate. The work happens in doInBackground and leaves
 * its outcome in public fields (resultOfGetChannelFile, resultOfCommandCheckCard,
 * resultOfCommandCheckRedeemCode), which the delegate reads from the task object it is passed. The
 * card and redeem-code checks bracket the work with a progress dialog, opened in onPreExecute and
 * closed in onPostExecute on the UI thread. An AsyncTask can be executed only once, so each
 * command needs a fresh instance.
 */
package com.synerex.tv.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.synerex.russiatv.R;
import com.synerex.tv.utils.ConnectionManager;
import com.synerex.tv.utils.Log;

import java.io.File;
import java.util.ArrayList;

public class DataAsyncTask extends AsyncTask<Object, Void, Object> {

	public IData	delegate;
	public int		command;
	Context			context;
	ProgressDialog	progressDialog			= null;
	public boolean	bHasNewChannel			= false;
	public boolean	resultOfGetChannelFile	= true;

	public String	resultOfCommandCheckCard	= null;
	public String	resultOfCommandCheckRedeemCode	= null;

	public DataAsyncTask(Context context, int command) {
		this.command = command;
		this.context = context;
	}

	public DataAsyncTask(Context context, IData delegate, int command) {
		this.delegate = delegate;
		this.command = command;
		this.context = context;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected Object doInBackground(Object... params) {

		// params[0] is read before the switch, so execute must get at least one argument even for
		// commands that ignore it; executeCommand always passes one.
		Object param = params[0];
		switch (command) {

			case Constants.COMMAND_GET_CHANNEL_FILE:
				resultOfGetChannelFile = ConnectionManager.downloadFileChannelsAndCategory();
				// On a failed download the stored channel version is reset to -1 and saved;
				// saveSetting writes nothing while the main activity has no current channel.
				if (!resultOfGetChannelFile) {
					Global.version_update_channel = -1;
					DataHelper.saveSetting(context);
				}
				File fchannel = new File(Constants.PATH_CHANNEL_FILE_LOCAL);
				// The second download source is tried only when the first failed and no local
				// channel file exists yet, and its result replaces the flag.
				if (resultOfGetChannelFile == false && fchannel.exists() == false) {
					Log.i("download channel from server 2");
					resultOfGetChannelFile = ConnectionManager
							.downloadFileChannelsAndCategoryTemp();
				}
				break;
			case Constants.COMMAND_DETECT_NEW_CHANNEL:
				Global.bNewChannel = ConnectionManager.isDownloadChannelFile();
				Log.i("DATAASYNCTASK has new channel = " + Global.bNewChannel);
				return this;
			case Constants.COMMAND_LOAD_CONFIG_REMOTE:
				Integer versionApp = (Integer) param;
				ConnectionManager.loadRemoteConfig(context, versionApp);
				break;
			case Constants.COMMAND_REPORT_CHANNEL:
				ConnectionManager.reportUrlError(Global.currentUrl);
				break;
			case Constants.COMMAND_BUY_PRODUCT:
				// The buy command expects a list whose element 0 is a String and element 1 an
				// Integer; other types throw ClassCastException on the background thread.
				ArrayList paramsRegister1 = (ArrayList) param;
				String imei_androidid = (String) paramsRegister1.get(0);
				int type_id = (Integer) paramsRegister1.get(1);
				ConnectionManager.registerProductUseNganLuong(imei_androidid, type_id);
				break;
			case Constants.COMMAND_CHECK_CARD:
				ArrayList<String> para = (ArrayList<String>) param;
				resultOfCommandCheckCard = ConnectionManager.registerProductWithMobileCard(para);
				break;
			case Constants.COMMAND_CHECK_REDEEM_CODE:
				resultOfCommandCheckRedeemCode = ConnectionManager.registerProductWithRedeemCode(context, (String) param);
				break;
			case Constants.COMMAND_GET_ICON_CHANNEL:
				ArrayList<String> listNameIcon = (ArrayList<String>) param;
				ConnectionManager.downloadChannelIcon(listNameIcon);
				break;
		}
		return this;
	}

	@Override
	protected void onPreExecute() {
		switch (command) {
			case Constants.COMMAND_CHECK_CARD:
			case Constants.COMMAND_CHECK_REDEEM_CODE:
				showProgressDialog(context.getString(R.string.proccessing));
				break;
		}
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Object result) {
		switch (command) {
			case Constants.COMMAND_CHECK_CARD:
			case Constants.COMMAND_CHECK_REDEEM_CODE:
				dismissProgressDialog();
				break;
		}
		// doInBackground always returns this, so the delegate receives the task itself and reads
		// its result fields.
		if (delegate != null)
			delegate.onCompleteDataTask(result);
		super.onPostExecute(result);
	}

	public void executeCommand(Object pram) {
		execute(pram);
	}

	/**
	 * Only id 0 is mapped, to the boxed channel-file flag; any other id yields null.
	 */
	public Object getResult(int id) {
		Object result = null;
		switch (id) {
			case 0:
				result = resultOfGetChannelFile;
				break;
		}
		return result;
	}
	public void showProgressDialog(String content) {
		// Empty title, indeterminate and cancelable by the user.
		progressDialog = ProgressDialog.show(context, "", content, true, true);
	}

	public void dismissProgressDialog() {
		// Clearing the reference turns a second dismiss call into a no-op.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
