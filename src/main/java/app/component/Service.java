package app.component;

/**
 * 组件对外提供的服务, ServiceLocator 按名字保存和返回
 */
public interface Service {
}
