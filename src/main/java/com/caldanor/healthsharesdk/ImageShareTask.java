package com.caldanor.healthsharesdk;

/**
 * Lets share() hand sendImageToWx, which reads a URL, to ThreadPoolUtils.execute.
 */
class ImageShareTask implements Runnable {
    final ShareHelper share;

    ImageShareTask(ShareHelper share) {
        this.share = share;
    }

    @Override
    public void run() {
        share.sendImageToWx();
    }
}
