/*
 * Polls the download service's current task every 500 ms while the service's static stopped flag
 * is clear, calling refresh on it, then closes whatever task is current once the loop ends.
 */
package com.jaldato.newcomics.download;

class DownloadMonitor implements Runnable {
	final DownloaderService service;
	DownloadMonitor(DownloaderService service){
		this.service=service;
	}
	
	@Override
	public void run() {
		
		while(!DownloaderService.stopped){
			if(DownloaderService.taskManager.getCurrent()!=null){
				DownloaderService.taskManager.getCurrent().refresh();
			}
			
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				
				e.printStackTrace();
			}
		}
		
		//退出前调用一次
		if(DownloaderService.taskManager.getCurrent()!=null){
			DownloaderService.taskManager.getCurrent().close();
		}
	}
	
	

}
