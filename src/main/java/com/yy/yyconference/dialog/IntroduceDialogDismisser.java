/*
 * A Runnable that dismisses the captured IntroduceDialog whenever it is run.
 */
package com.yy.yyconference.dialog;

class IntroduceDialogDismisser implements Runnable{

	final IntroduceDialog dialog;
	
	IntroduceDialogDismisser(IntroduceDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void run() {
		this.dialog.dismiss();
	}
}
