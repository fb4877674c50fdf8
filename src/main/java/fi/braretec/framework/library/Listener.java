package fi.braretec.framework.library;

//region cache listener handling
public interface Listener
{
	//the region was unloaded
	public void onUnload();
	//the region was restored
	public void onRestore();
}
