/*
 * Shows a title, one centered grey line per update and a footer notice, plus one confirm button
 * that runs the supplied callback and then closes the screen. The button position in the setup
 * method repeats the row math of the render method, so both must change together.
 */
package bravitro.client;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Экран уведомления о доступных обновлениях мода.
 */
@Environment(EnvType.CLIENT)
public class UpdateNoticeScreen extends class_437 {
	private final List<String> updates;
	private final Runnable onConfirm;

	public UpdateNoticeScreen(List<String> updates, Runnable onConfirm) {
		super(class_2561.method_43470("Доступны обновления"));
		this.updates = updates;
		this.onConfirm = onConfirm;
	}

	@Override
	protected void method_25426() {
		int centerX = this.field_22789 / 2;
		int centerY = this.field_22790 / 2;
		// An empty list still reserves one 12-pixel row. With three updates, listHeight is 36 and
		// buttonY is centerY + 41, below the footer drawn at centerY + 20.
		int listHeight = Math.max(1, updates.size()) * 12;
		int buttonY = centerY - 20 + listHeight + 25;

		this.method_37063(class_4185.method_46430(class_2561.method_43470("§aУстановить"), btn -> {
			// The callback runs before the screen closes.
			onConfirm.run();
			this.method_25419();
		}).method_46434(centerX - 50, buttonY, 100, 20).method_46431());
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		this.method_25420(context);
		super.method_25394(context, mouseX, mouseY, delta);

		int centerX = this.field_22789 / 2;
		int centerY = this.field_22790 / 2;

		context.method_27534(this.field_22793, this.field_22785, centerX, centerY - 40, 0xFFFFFF);

		int y = centerY - 20;
		for (String line : updates) {
			context.method_27534(this.field_22793, class_2561.method_43470(line), centerX, y, 0xAAAAAA);
			y += 12;
		}

		context.method_27534(this.field_22793,
			class_2561.method_43470("Игра закроется для установки"),
			centerX, y + 4, 0x888888);
	}

	@Override
	public boolean method_25422() {
		return true;
	}

	@Override
	public boolean method_25421() {
		return false;
	}
}
