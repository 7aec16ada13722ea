package com.lannedor.transport.event;

/**
 * Event posted from service upon finishing sync event
 */
public class SyncFinishedEvent {
    /**
     * True when the finished sync was the first one.
     */
    private boolean isFirstSync;

    public SyncFinishedEvent(boolean isFirstSync){
        this.isFirstSync = isFirstSync;
    }

    public boolean isFirstSync(){
        return isFirstSync;
    }
}
