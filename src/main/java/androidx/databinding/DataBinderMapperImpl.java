package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil instantiates; the data-binding annotation processor normally generates it.
 * It merges the app module's mappers, which add their library dependencies themselves.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.pelvinex.android.vmcp.DataBinderMapperImpl());
        addMapper(new com.pelvinex.app.vbaagent.DataBinderMapperImpl());
    }
}
