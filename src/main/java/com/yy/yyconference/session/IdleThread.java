/*
 * Thread whose run does nothing, so starting it ends at once.
 */
package com.yy.yyconference.session;

class IdleThread extends Thread {
  final FileUploadSession callback;
  
  IdleThread(FileUploadSession callback) {
    this.callback = callback;
  }
  
  @Override
  public void run() {
  }

}
