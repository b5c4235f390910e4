/*
 * Rebuilds DTOs from fetched rows by reflection. processBigTableRows makes one DTO per row and
 * deserializes the row key into the single @RowKey field. For each @ColumnFamily field it reads or
 * creates the family object, and populateColumnFamilyInstance fills that object from the matching
 * @Column values once listToMap has indexed the family's columns by name. Field lookups and
 * serializer instances live in four maps created per call, so each class is scanned and each
 * serializer class instantiated at most once per call. Row-key and column serializers share one
 * map.
 */
package mil.peldaren.inscom.iep.ucd.domain.mapper;

import bigtable.client.model.BigTableColumn;
import bigtable.client.model.BigTableRow;
import bigtable.client.serialization.BigTableSerializer;
import bigtable.client.util.BigTableColumnUtil;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import mil.peldaren.inscom.iep.domain.model.annotation.Column;
import mil.peldaren.inscom.iep.domain.model.annotation.ColumnFamily;
import mil.peldaren.inscom.iep.domain.model.annotation.RowKey;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

import org.apache.commons.beanutils.PropertyUtils;
import org.reflections.ReflectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BigTableObjectMapper {
	private Logger logger = LoggerFactory.getLogger(getClass());

	public <T extends BaseDTO<T>> List<T> processBigTableRows(Collection<BigTableRow> bigtableRows, Class<T> returnDtoType)
			throws Exception {

        // Per-call caches keyed by the canonical name of the DTO, family or serializer class;
        // nothing in them outlives this call.
        Map<String, Field> classToRowKeyFieldMap = Maps.newTreeMap();
        Map<String, Set<Field>> classToCfFieldMap = Maps.newTreeMap();
        Map<String, Set<Field>> classToColFieldMap = Maps.newTreeMap();
        Map<String, BigTableSerializer> serializersMap = Maps.newTreeMap();

        List<T> dtoList = Lists.newArrayList();
        for (BigTableRow bigtableRow : bigtableRows) {
            // A fresh instance is made for each row through the declared no-arg constructor, made
            // accessible so a private one also works; a type without such a constructor fails
            // here.
            Constructor<T> constructor = returnDtoType.getDeclaredConstructor((Class<?>[]) null);
            constructor.setAccessible(true);

            // create new instance
            T dtoInstance = constructor.newInstance();

            Class<?> clazz = dtoInstance.getClass();
            logger.debug("Start processing of '{}'", clazz);

            // find field that has the @RowKey anotation
            Field rowKeyField = null;
            // The @RowKey field is looked up once per class and reused for later rows of that
            // class; zero or several such fields raise a RuntimeException on the first row.
            if (classToRowKeyFieldMap.get(clazz.getCanonicalName()) == null) {
                Set<Field> rowKeySet = ReflectionUtils.getAllFields(clazz,
                        ReflectionUtils.withAnnotation(RowKey.class));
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

            // Get the BigTableSerializer to use for the row key.
            BigTableSerializer rowKeySerializer;
            // The serializer class named in @RowKey is instantiated once and kept in
            // serializersMap, which populateColumnFamilyInstance also reads and fills for column
            // serializers.
            if (serializersMap.get(rowKeyAnnot.value().getCanonicalName()) == null) {
                rowKeySerializer = rowKeyAnnot.value().newInstance();
                String key = rowKeyAnnot.value().getCanonicalName();
                serializersMap.put(key, rowKeySerializer);
                logger.debug("Adding serializer '{}'", key);
            } else {
                rowKeySerializer = serializersMap.get(rowKeyAnnot.value().getCanonicalName());
            }

            // find column families for this class
            Set<Field> cfSet;
            if (classToCfFieldMap.get(clazz.getCanonicalName()) == null) {
                cfSet = ReflectionUtils
                        .getAllFields(clazz, ReflectionUtils.withAnnotation(ColumnFamily.class));
                classToCfFieldMap.put(clazz.getCanonicalName(), cfSet);
                logger.debug("Adding column family fields for '{}'", clazz.getCanonicalName());
            } else {
                cfSet = classToCfFieldMap.get(clazz.getCanonicalName());
            }
            // create a field name to field object map
            Map<String, ColumnFamily> propToField = Maps.newTreeMap();
            // Keyed by field name, so bean properties below can be matched to their family
            // annotation by property name.
            for (Field cfField : cfSet) {
                propToField.put(cfField.getName(), cfField.getAnnotation(ColumnFamily.class));
            }

			// group the row's columns by column family name
			Map<String, Collection<BigTableColumn<Serializable, Serializable>>> bigtableCfMap = BigTableColumnUtil
					.getCfMap(bigtableRow.getColumns());

			// Fields are reached only through bean properties, so a family or row key field is
			// filled only when the class exposes a property with exactly that field name.
			BeanInfo beanInfo = Introspector.getBeanInfo(clazz);
			for (PropertyDescriptor propertyDesc : beanInfo.getPropertyDescriptors()) {
				String propertyName = propertyDesc.getName();
				ColumnFamily cfAnnot = propToField.get(propertyName);
				if (cfAnnot != null) {
					Object columnFamilyObjectInstance = propertyDesc.getReadMethod().invoke(dtoInstance);

					String cfName = cfAnnot.value();
					Collection<BigTableColumn<Serializable, Serializable>> bigtableColumns = bigtableCfMap.get(cfName);

					// A family object the DTO does not already hold is built by its type's no-arg
					// constructor and stored through the setter before filling. The DTO therefore
					// gets a non-null family object even when the row has no columns for that
					// family.
					if (columnFamilyObjectInstance == null) {
						propertyDesc.getPropertyType().getConstructors();
						Constructor<?> ctor = propertyDesc.getPropertyType().getDeclaredConstructor((Class<?>[]) null);
						ctor.setAccessible(true);
						columnFamilyObjectInstance = ctor.newInstance();

						propertyDesc.getWriteMethod().invoke(dtoInstance, columnFamilyObjectInstance);
					}

					// A family absent from the row keeps whatever object the DTO held or had just
					// created, with no column values set.
					if (bigtableColumns != null) {
                        Map<Serializable, Serializable> columnMap = listToMap(bigtableColumns);

						populateColumnFamilyInstance(columnFamilyObjectInstance, cfName, classToColFieldMap,
								serializersMap, columnMap);
					}
				} else if (propertyName.equals(rowKeyField.getName())) {
					// The row key is deserialized with the @RowKey serializer and written through
					// the property's setter.
					propertyDesc.getWriteMethod().invoke(dtoInstance,
							rowKeySerializer.deserialize(bigtableRow.getKey()));
				} // else DO NOTHING
			}
			dtoList.add(dtoInstance);
		}
		return dtoList;
	}

	private void populateColumnFamilyInstance(Object cfInstance, String cfName, Map<String, Set<Field>> classToColFieldMap,
			Map<String, BigTableSerializer> serializersMap,
			Map<Serializable, Serializable> columnMap) throws Exception {
		Set<Field> storableColumns;
		if (classToColFieldMap.get(cfInstance.getClass().getCanonicalName()) == null) {
			storableColumns = ReflectionUtils.getAllFields(cfInstance.getClass(),
					ReflectionUtils.withAnnotation(Column.class));
			classToColFieldMap.put(cfInstance.getClass().getCanonicalName(), storableColumns);
			logger.debug("Adding column fields for '{}'", cfInstance.getClass().getCanonicalName());
		} else {
			storableColumns = classToColFieldMap.get(cfInstance.getClass().getCanonicalName());
		}

		for (Field columnField : storableColumns) {
			Column columnAnnot = columnField.getAnnotation(Column.class);
			Class<? extends BigTableSerializer> columnSerializer = columnAnnot.serializer();
			String columnName = columnAnnot.name();

			// The lookup uses the annotation's column name, while the write below uses the Java
			// field name, so the two need not match.
			if (columnMap.get(columnName) == null) {
				logger.debug("No value to set for property '{}'", columnField.getName());
				continue;
			}

			BigTableSerializer columnSerializerInstance;
			// Same per-call serializer cache as the row key, so a serializer class shared by
			// several columns is instantiated once.
			if (serializersMap.get(columnSerializer.getCanonicalName()) == null) {
				columnSerializerInstance = columnSerializer.newInstance();
				serializersMap.put(columnSerializer.getCanonicalName(), columnSerializerInstance);
			} else {
				columnSerializerInstance = serializersMap.get(columnSerializer.getCanonicalName());
			}

			Object columnValue = columnMap.get(columnName);

			logger.debug("columnField.getName(): '{}' column Value: '{}' Serializer: '{}'", columnField.getName(), columnValue,
					columnSerializerInstance);

			// PropertyUtils writes through the setter named after the field, so the family class
			// needs a matching setter.
			PropertyUtils.setSimpleProperty(cfInstance, columnField.getName(),
					columnSerializerInstance.deserialize(columnValue));
		}
	}

	/**
	 * Indexes a family's columns by name in a TreeMap, so the names must be mutually comparable.
	 * When a name repeats, the later column's value replaces the earlier one.
	 */
	private Map<Serializable, Serializable> listToMap(Collection<BigTableColumn<Serializable, Serializable>> columns) {
		Map<Serializable, Serializable> ret = new TreeMap<Serializable, Serializable>();
		for (BigTableColumn<Serializable, Serializable> col : columns) {
			ret.put(col.getName(), col.getValue());
		}
		return ret;
	}

}
