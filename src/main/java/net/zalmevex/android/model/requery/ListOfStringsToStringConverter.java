package net.zalmevex.android.model.requery;

// ImageModelType's name for the List<String> column converter: hands on to ListOfStringDefaultConverter.
public class ListOfStringsToStringConverter extends ListOfStringDefaultConverter {
}
