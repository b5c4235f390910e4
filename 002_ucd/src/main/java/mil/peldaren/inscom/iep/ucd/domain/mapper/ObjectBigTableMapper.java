/*
 * Turns annotated DTOs into rows for storage. processDto reads each DTO's @RowKey property and
 * passes each @ColumnFamily property to processCf, which serializes every non-null @Column into a
 * column tagged with the caller's security marking. Output rows are grouped per column family, so
 * one DTO yields one row per non-empty family, all sharing the serialized key. Field sets and
 * serializer instances are cached per call by canonical class name. keyType and valueType pin
 * serialized keys to String and column values to byte[].
 */
package mil.peldaren.inscom.iep.ucd.domain.mapper;

import bigtable.client.model.AuthorizedBigTableColumn;
import bigtable.client.model.BigTableColumn;
import bigtable.client.model.BigTableRow;
import bigtable.client.model.BigTableRowImpl;
import bigtable.client.serialization.BigTableSerializer;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mil.peldaren.inscom.iep.domain.model.annotation.Column;
import mil.peldaren.inscom.iep.domain.model.annotation.ColumnFamily;
import mil.peldaren.inscom.iep.domain.model.annotation.RowKey;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.reflections.ReflectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is for converting common objects into {@link BigTableRow} collection.
 */

public class ObjectBigTableMapper {

  private Logger logger = LoggerFactory.getLogger(getClass());

  /**
   * A serialized row key must be an instance of keyType and a serialized column value an instance
   * of valueType; any other result raises a RuntimeException naming the expected and actual types.
   */
  private Class<String> keyType = String.class;
  private Class<byte[]> valueType = byte[].class;

	/**
	 * Returns an empty collection for an empty list. Example: a DTO with key k, family a holding
	 * two non-null columns and family b whose columns are all null yields one row, built from a,
	 * the serialized k and a's two columns. A DTO whose families are all null or empty yields no
	 * row.
	 */
	public <T extends BaseDTO<T>> Collection<BigTableRow> processDto(List<T> dtoObjList, String securityMarking) throws Exception
	{
	  // A blank marking (null, empty or whitespace) is rejected before any DTO is read, since
	  // every column produced carries it.
	  if(StringUtils.isBlank(securityMarking)){
	    throw new RuntimeException("Security Marking cannot be null.");
    }
		Collection<BigTableRow> btRows = Lists.newArrayList();
		Map<String, Field> classToRowKeyFieldMap = Maps.newTreeMap();
		Map<String, Set<Field>> classToCfFieldMap = Maps.newTreeMap();
		Map<String, Set<Field>> classToColFieldMap = Maps.newTreeMap();
		Map<String, BigTableSerializer> serializersMap = Maps.newTreeMap();

		for (T obj: dtoObjList) {
			Class<?> clazz = obj.getClass();
			logger.debug(String.format("Start processing of %s", clazz));

			// Find field that has the @RowKey annotation
			Field rowKeyField = null;
			// The @RowKey field is cached per class and must occur exactly once, or a
			// RuntimeException is thrown.
			if (classToRowKeyFieldMap.get(clazz.getCanonicalName()) == null) {
				Set<Field> rowKeySet = ReflectionUtils
						.getAllFields(clazz, ReflectionUtils.withAnnotation(RowKey.class));
				if (rowKeySet == null || rowKeySet.size() != 1) {
					logger.error("Either @RowKey annotation is missing or too many found.");
					throw new RuntimeException("@RowKey must be present once and only once.");
				}
				rowKeyField = rowKeySet.iterator().next();
				classToRowKeyFieldMap.put(clazz.getCanonicalName(), rowKeyField);
			} else {
				rowKeyField = classToRowKeyFieldMap.get(clazz.getCanonicalName());
			}

			// get the @RowKey annotation.
			RowKey rowKeyAnnot = rowKeyField.getAnnotation(RowKey.class);

			// Get the BigTableSerializer to use for serializing.
			BigTableSerializer rowKeySerializer;
			// Serializer instances are shared with processCf through serializersMap, so each
			// serializer class is created once per call.
			if (serializersMap.get(rowKeyAnnot.value().getCanonicalName()) == null) {
				rowKeySerializer = rowKeyAnnot.value().newInstance();
				String key = rowKeyAnnot.value().getCanonicalName();
				serializersMap.put(key, rowKeySerializer);
				logger.debug(String.format("Adding row key serializer %s", key));
			} else {
				rowKeySerializer = serializersMap.get(rowKeyAnnot.value().getCanonicalName());
			}

			// find column families for this class
			Set<Field> cfSet;
			if (classToCfFieldMap.get(clazz.getCanonicalName()) == null) {
				cfSet = ReflectionUtils
						.getAllFields(clazz, ReflectionUtils.withAnnotation(ColumnFamily.class));
				classToCfFieldMap.put(clazz.getCanonicalName(), cfSet);
				logger.debug(String.format("Adding column family fields for %s, num CFs: %s", clazz.getCanonicalName(), cfSet.size()));
			} else {
				cfSet = classToCfFieldMap.get(clazz.getCanonicalName());
			}
			// create a field name to field object map
			Map<String, ColumnFamily> propToField = Maps.newTreeMap();
			for (Field cfField : cfSet) {
				propToField.put(cfField.getName(), cfField.getAnnotation(ColumnFamily.class));
			}

			Object rowKeyInstance = null;
			// Only families that produced at least one column are entered, keyed by family name,
			// so empty families never become rows.
			Map<String, List<BigTableColumn>> cfToColumnMap = Maps.newTreeMap();

			BeanInfo beanInfo = Introspector.getBeanInfo(clazz);
			for (PropertyDescriptor propertyDesc : beanInfo.getPropertyDescriptors()) {
				String propertyName = propertyDesc.getName();
				ColumnFamily cfAnnot = propToField.get(propertyName);
				if (cfAnnot != null) {
					Object cfInstance = propertyDesc.getReadMethod().invoke(obj);

					String cfName = cfAnnot.value();
					List<BigTableColumn> btColumns = processCf(cfInstance, cfName, classToColFieldMap, serializersMap, securityMarking);
					if (!btColumns.isEmpty()) {
						cfToColumnMap.put(cfName, btColumns);
					}
				} else if (propertyName.equals(rowKeyField.getName())) {
					// The raw key value is kept here and serialized only after all families are
					// collected.
					rowKeyInstance = propertyDesc.getReadMethod().invoke(obj);
				} // else maybe other stuff we not handling at this point.
			}

			// One row per family entry. The key is serialized anew for each entry, so a DTO with
			// no populated family adds nothing to btRows.
			for (Map.Entry<String, List<BigTableColumn>> entry : cfToColumnMap.entrySet()) {
				Object serializedKey = rowKeySerializer.serialize(rowKeyInstance);
        // A row key serializer that does not produce a String fails the whole call.
        if(!keyType.isInstance(serializedKey)){
          throw new RuntimeException(String.format("Incorrect Row serializer used while serializing row: %s. Expecting type %s, but actual %s", rowKeyInstance, keyType.getCanonicalName(), serializedKey.getClass().getCanonicalName()));
        }
				// this is the @RowKey
				BigTableRowImpl row = new BigTableRowImpl(entry.getKey(), (Serializable)rowKeySerializer.serialize(rowKeyInstance), entry.getValue());
				// Each row added holds the family name, the serialized key and that family's
				// columns.
				btRows.add(row);
			}
		}

		return btRows;
	}

	private List<BigTableColumn> processCf(Object cfInstance, String cfName,
			Map<String, Set<Field>> classToColFieldMap,
			Map<String, BigTableSerializer> serializersMap, String securityMarking)
			throws
			Exception
	{
		List<BigTableColumn> bigTableColumns = Lists.newArrayList();

		if (cfInstance == null) {
			return bigTableColumns;
		}

		Set<Field> storableColumns;
		if (classToColFieldMap.get(cfInstance.getClass().getCanonicalName()) == null) {
			storableColumns = ReflectionUtils
					.getAllFields(cfInstance.getClass(), ReflectionUtils.withAnnotation(Column.class));
			classToColFieldMap.put(cfInstance.getClass().getCanonicalName(), storableColumns);
			logger.debug(String.format("Adding column fields for %s", cfInstance.getClass().getCanonicalName()));
		} else {
			storableColumns = classToColFieldMap.get(cfInstance.getClass().getCanonicalName());
		}

		for (Field columnField : storableColumns) {
			Column columnAnnot = columnField.getAnnotation(Column.class);

			Class<? extends BigTableSerializer> columnSerializer = columnAnnot.serializer();

			// The value is read through the getter named after the field, while the column itself
			// is named from the annotation.
			Object columnValue = PropertyUtils.getSimpleProperty(cfInstance, columnField.getName());

			if (columnValue == null) {
				logger.debug(String.format("No value set for %s", columnField.getName()));
				continue;
			}

			BigTableSerializer columnSerializerInstance;
			if (serializersMap.get(columnSerializer.getCanonicalName()) == null) {
				columnSerializerInstance = columnSerializer.newInstance();
				serializersMap.put(columnSerializer.getCanonicalName(), columnSerializerInstance);
			} else {
				columnSerializerInstance = serializersMap.get(columnSerializer.getCanonicalName());
			}

			Object objToStore = columnSerializerInstance.serialize(columnValue);
			// A column serializer must produce byte[]; anything else aborts the call with a
			// RuntimeException naming the column.
			if(!valueType.isInstance(objToStore)){
				throw new RuntimeException(String.format("Incorrect Column serializer used while serializing column: %s. Expecting type %s, but actual %s", columnAnnot.name(), valueType.getCanonicalName(), objToStore.getClass().getCanonicalName()));
			}
			// Every column is an AuthorizedBigTableColumn carrying the same securityMarking, with
			// its family set right after creation.
			BigTableColumn bigTableColumn = new AuthorizedBigTableColumn(columnAnnot.name(), (Serializable) objToStore,
					securityMarking);
			bigTableColumn.setColumnFamily(cfName);
			bigTableColumns.add(bigTableColumn);
		}

		return bigTableColumns;
	}
}
