package unnamed;

public interface TypeConverter<T> {
}
