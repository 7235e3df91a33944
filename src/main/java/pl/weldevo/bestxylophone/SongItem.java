/*
 * Mutable holder pairing an int image id with a long time.
 */
package pl.weldevo.bestxylophone;

public class SongItem {

    public SongItem(int imageID, long time){
        this.imageID = imageID;
        this.time = time;
    }

    public SongItem(){
    }

    public int imageID;
    public long time;
}
