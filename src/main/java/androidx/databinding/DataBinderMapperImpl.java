package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name. The data binding compiler would generate it;
 * none runs in this build, so it is written by hand and adds the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.bin.calllogs.DataBinderMapperImpl());
    }
}
