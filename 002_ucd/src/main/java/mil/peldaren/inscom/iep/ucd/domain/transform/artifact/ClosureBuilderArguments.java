/*
 * Carries a DTO builder together with the columns of one stored row, plus an immutable index of
 * those columns by name that is built once in the constructor so callers can look columns up
 * without rescanning them. Equality and hashing use only the builder and the column collection,
 * since the index is derived from the columns.
 */
package mil.peldaren.inscom.iep.ucd.domain.transform.artifact;

import bigtable.client.model.BigTableColumn;

import com.google.common.base.Function;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Map;

import mil.peldaren.inscom.iep.domain.model.base.DTOBuilder;

public class ClosureBuilderArguments<T extends DTOBuilder<?>> {
	private final T builder;
	private final Collection<BigTableColumn<String, byte[]>> columns;
	private final Map<String, BigTableColumn<String, byte[]>> columnsByName;

	public ClosureBuilderArguments(T builder, Collection<BigTableColumn<String, byte[]>> columns) {
		this.builder = builder;
		this.columns = columns;
		// Guava's uniqueIndex throws IllegalArgumentException when two columns share a name and
		// NullPointerException on a null name, so construction fails for such input; the map keeps
		// the collection's iteration order.
		this.columnsByName = Maps.uniqueIndex(columns, new Function<BigTableColumn<String, byte[]>, String>() {
			@Override
			public String apply(BigTableColumn<String, byte[]> column) {
				return column.getName();
			}
		});
	}

	public T getBuilder() {
		return builder;
	}

	public Collection<BigTableColumn<String, byte[]>> getColumns() {
		return columns;
	}
	
	public Map<String, BigTableColumn<String, byte[]>> getColumnMap() {
		return columnsByName;
	}

	@Override
	public String toString() {
		return "ClosureBuilderArguments [builder=" + builder + ", columns=" + columns + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((builder == null) ? 0 : builder.hashCode());
		result = prime * result + ((columns == null) ? 0 : columns.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ClosureBuilderArguments<?> other = (ClosureBuilderArguments<?>) obj;
		if (builder == null) {
			if (other.builder != null)
				return false;
		} else if (!builder.equals(other.builder))
			return false;
		if (columns == null) {
			if (other.columns != null)
				return false;
		} else if (!columns.equals(other.columns))
			return false;
		return true;
	}

}
