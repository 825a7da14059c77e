package com.caldanor.healthsharesdk;

/**
 * Lets share() hand sendWebpageToWx, which reads a URL, to ThreadPoolUtils.execute.
 */
class WebpageShareTask implements Runnable {
    final ShareHelper share;

    WebpageShareTask(ShareHelper share) {
        this.share = share;
    }

    @Override
    public void run() {
        share.sendWebpageToWx();
    }
}
