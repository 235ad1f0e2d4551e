package com.mirovex.v1.db.model;

import com.mimetec.app.extra.DbInitializer;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StatisticsDeliverModelTest {

    @Test
    public void storedUploadKeepsItsUrlAndFile() {
        DbInitializer.init(RuntimeEnvironment.getApplication());
        StatisticsDeliverModel model = new StatisticsDeliverModel();
        model.setUrl("http://localhost/track?dup=true");
        model.setArg1("upload-1.log");
        model.setType(StatisticsDeliverModel.KIND_J);
        model.save();

        List<StatisticsDeliverModel> stored = SQLite.select(new IProperty[0]).from(StatisticsDeliverModel.class)
                .where(StatisticsDeliverModelAdapter.retry.lessThanOrEq(2))
                .queryList();
        assertEquals(1, stored.size());
        assertEquals("http://localhost/track?dup=true", stored.get(0).getData());
        assertEquals("upload-1.log", stored.get(0).getArg1());
        assertEquals(model.getId(), stored.get(0).getId());
    }
}
