/*
 * Keeps two task executors for the application, one ordered FILO and one FIFO, each built with the
 * same 120 and 4 arguments on its first getter call and then reused for as long as this
 * application object lives.
 */
package greendroid.app;

import com.valrelin.util.MfeGenericTaskStackExecutor;

public class MfeApplication extends GDApplication {
	private MfeGenericTaskStackExecutor mFILOStackTaskExecutor;
    private MfeGenericTaskStackExecutor mFIFOStackTaskExecutor;

    public MfeGenericTaskStackExecutor getFILOStackTaskExecutor() {
        if (mFILOStackTaskExecutor == null) {
            mFILOStackTaskExecutor = new MfeGenericTaskStackExecutor(120, 4,
                    MfeGenericTaskStackExecutor.StackType.FILO);
        }
        return mFILOStackTaskExecutor;
    }


    public MfeGenericTaskStackExecutor getFIFOStackTaskExecutor() {
        if (mFIFOStackTaskExecutor == null) {
            mFIFOStackTaskExecutor = new MfeGenericTaskStackExecutor(120, 4,
                    MfeGenericTaskStackExecutor.StackType.FIFO);
        }
        return mFIFOStackTaskExecutor;
    }

}
